// Stand-in for the author's library: a focal tag sync: writes a key into the server copy of a player's persistent data, then into its client copy.
package lannerix.sl.library.network.sync;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class STCFocalTagSyncSender {
    public static void sendBoolean(ServerPlayer player, String key, boolean value) { send(player, key, value); }

    public static void sendInt(ServerPlayer player, String key, int value) { send(player, key, value); }

    public static void sendFloat(ServerPlayer player, String key, float value) { send(player, key, value); }

    /** Server copy first, then the client's (the library's "focused" sync). */
    private static void send(ServerPlayer player, String key, Object value) {
        player.getPersistentData().put(key, value);
        sendOnly(player, key, value);
    }

    /** The client copy alone. */
    static void sendOnly(ServerPlayer player, String key, Object value) {
        SLLibraryNetwork.sendToTrackingAndSelf(new Packet(player.m_19879_(), key, value), player);
    }

    /** One key of one entity: the value is written with a leading type byte (0 boolean, 1 int, 2 float). */
    public record Packet(int entityId, String key, Object value) {
        public Packet(FriendlyByteBuf buf) {
            this(buf.readInt(), buf.m_130277_(), readValue(buf));
        }

        private static Object readValue(FriendlyByteBuf buf) {
            return switch (buf.readByte()) {
                case 0 -> buf.readBoolean();
                case 1 -> buf.readInt();
                default -> buf.readFloat();
            };
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeInt(entityId).m_130070_(key);
            if (value instanceof Boolean b) buf.writeByte(0).writeBoolean(b);
            else if (value instanceof Integer i) buf.writeByte(1).writeInt(i);
            else buf.writeByte(2).writeFloat((Float) value);
        }

        public void handle() {
            Entity entity = Minecraft.m_91087_().f_91073_ == null ? null : Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (entity != null) entity.getPersistentData().put(key, value);
        }
    }
}
