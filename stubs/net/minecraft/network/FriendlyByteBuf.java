// Stand-in for Minecraft: a packet buffer; writes append, reads consume in the same order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private ByteBuffer write(int size) {
        if (writerIndex + size > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + size));
        ByteBuffer view = ByteBuffer.wrap(bytes, writerIndex, size);
        writerIndex += size;
        return view;
    }

    private ByteBuffer read(int size) {
        if (readerIndex + size > writerIndex) throw new IndexOutOfBoundsException("Read past the end of the packet");
        ByteBuffer view = ByteBuffer.wrap(bytes, readerIndex, size);
        readerIndex += size;
        return view;
    }

    public FriendlyByteBuf writeInt(int value) { write(4).putInt(value); return this; }

    public int readInt() { return read(4).getInt(); }

    public FriendlyByteBuf writeFloat(float value) { write(4).putFloat(value); return this; }

    public float readFloat() { return read(4).getFloat(); }

    public FriendlyByteBuf writeDouble(double value) { write(8).putDouble(value); return this; }

    public double readDouble() { return read(8).getDouble(); }

    public FriendlyByteBuf writeBoolean(boolean value) { write(1).put((byte) (value ? 1 : 0)); return this; }

    public boolean readBoolean() { return read(1).get() != 0; }

    public FriendlyByteBuf writeByte(int value) { write(1).put((byte) value); return this; }

    public byte readByte() { return read(1).get(); }

    /** Seven bits a byte, the high bit marking that more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /**
     * The game throws on any sixth byte; this stub returns when a sixth byte ends the number.
     */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    /**
     * The game rejects strings over 32767 characters; this stub writes any length.
     */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        write(utf.length).put(utf);
        return this;
    }

    /**
     * The game rejects an encoded length over its maximum; this stub reads any length.
     */
    public String m_130277_() {
        byte[] utf = new byte[m_130242_()];
        read(utf.length).get(utf);
        return new String(utf, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeBytes(byte[] data) { write(data.length).put(data); return this; }

    public byte[] readBytes(int length) {
        byte[] data = new byte[length];
        read(length).get(data);
        return data;
    }

    public int readableBytes() { return writerIndex - readerIndex; }
}
