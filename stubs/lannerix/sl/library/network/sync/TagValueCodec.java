// Stand-in for the author's library: writes and reads persistent-data values (and whole compounds) in a packet, each behind a type byte.
package lannerix.sl.library.network.sync;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/** Type bytes: 0 boolean, 1 int, 2 float (as STCFocalTagSyncSender.Packet writes them), 3 string, 4 double, 5 long, 6 compound, 7 byte, 8 short. */
final class TagValueCodec {
    private TagValueCodec() {}

    static void writeValue(FriendlyByteBuf buf, String key, Object value) {
        if (value instanceof Boolean b) buf.writeByte(0).writeBoolean(b);
        else if (value instanceof Integer i) buf.writeByte(1).writeInt(i);
        else if (value instanceof Float f) buf.writeByte(2).writeFloat(f);
        else if (value instanceof String s) buf.writeByte(3).m_130070_(s);
        else if (value instanceof Double d) buf.writeByte(4).writeDouble(d);
        else if (value instanceof Long l) buf.writeByte(5).writeInt((int) (l >>> 32)).writeInt((int) (long) l);
        else if (value instanceof CompoundTag tag) writeCompound(buf.writeByte(6), tag);
        else if (value instanceof Byte b) buf.writeByte(7).writeByte(b);
        else if (value instanceof Short s) buf.writeByte(8).writeInt(s);
        else throw new IllegalArgumentException("Cannot sync tag " + key + " holding " + (value == null ? "null" : value.getClass().getName()));
    }

    static Object readValue(FriendlyByteBuf buf) {
        byte type = buf.readByte();
        return switch (type) {
            case 0 -> buf.readBoolean();
            case 1 -> buf.readInt();
            case 2 -> buf.readFloat();
            case 3 -> buf.m_130277_();
            case 4 -> buf.readDouble();
            case 5 -> ((long) buf.readInt() << 32) | (buf.readInt() & 0xFFFFFFFFL);
            case 6 -> readCompound(buf);
            case 7 -> buf.readByte();
            case 8 -> (short) buf.readInt();
            default -> throw new IllegalStateException("Unknown tag value type " + type);
        };
    }

    static void writeCompound(FriendlyByteBuf buf, CompoundTag tag) {
        buf.m_130130_(tag.m_128431_().size());
        for (String key : tag.m_128431_()) {
            buf.m_130070_(key);
            writeValue(buf, key, tag.get(key));
        }
    }

    static CompoundTag readCompound(FriendlyByteBuf buf) {
        CompoundTag tag = new CompoundTag();
        for (int i = buf.m_130242_(); i > 0; i--) {
            String key = buf.m_130277_();
            tag.put(key, readValue(buf));
        }
        return tag;
    }

    /** Writes the value into the compound under its own type. */
    static void put(CompoundTag tag, String key, Object value) {
        if (value instanceof Boolean b) tag.m_128379_(key, b);
        else if (value instanceof Integer i) tag.m_128405_(key, i);
        else if (value instanceof Float f) tag.m_128350_(key, f);
        else tag.put(key, value);
    }

    /** Whether the compound already holds this key with this value. */
    static boolean holds(CompoundTag tag, String key, Object value) {
        if (!tag.m_128441_(key)) return false;
        if (value instanceof Boolean b) return tag.m_128471_(key) == b;
        if (value instanceof Integer i) return tag.m_128451_(key) == i;
        if (value instanceof Float f) return Float.compare(tag.m_128457_(key), f) == 0;
        return value.equals(tag.get(key));
    }
}
