// Stand-in for the author's library: the client asks the server to write a key into the server copy of its player's persistent data.
package lannerix.sl.library.network.sync;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public class CTSFocalTagSyncSender {
    /** Only the server copy is written; the client's own copy is left as it is. */
    public static void sendBoolean(String key, boolean value) { send(key, value); }

    static void send(String key, Object value) {
        SLLibraryNetwork.sendToServer(new Packet(key, value));
    }

    /** One key and its value (behind a type byte), written on the server for the player who sent it. */
    public record Packet(String key, Object value) {
        public Packet(FriendlyByteBuf buf) {
            this(buf.m_130277_(), TagValueCodec.readValue(buf));
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130070_(key);
            TagValueCodec.writeValue(buf, key, value);
        }

        public void handle() {
            ServerPlayer sender = SLLibraryNetwork.sender();
            if (sender == null) {
                System.err.println("[SL] dropped tag " + key + " from a client with no server player");
                return;
            }
            TagValueCodec.put(sender.getPersistentData(), key, value);
        }
    }
}
