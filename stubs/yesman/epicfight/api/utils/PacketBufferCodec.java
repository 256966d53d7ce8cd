// Stand-in for Epic Fight: how a value goes into and out of a packet buffer.
package yesman.epicfight.api.utils;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

public record PacketBufferCodec<T>(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
    public static final PacketBufferCodec<Integer> INTEGER = new PacketBufferCodec<>(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    public static final PacketBufferCodec<Float> FLOAT = new PacketBufferCodec<>(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final PacketBufferCodec<Boolean> BOOLEAN = new PacketBufferCodec<>(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);

    @SuppressWarnings("unchecked")
    public void encode(Object value, FriendlyByteBuf buf) { writer.accept(buf, (T) value); }

    public T decode(FriendlyByteBuf buf) { return reader.apply(buf); }
}
