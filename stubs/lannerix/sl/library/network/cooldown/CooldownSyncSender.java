// Stand-in for the author's library: the client asks the server to put the item in one of its player's slots on cooldown.
package lannerix.sl.library.network.cooldown;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class CooldownSyncSender {
    public static void sendCooldownRequest(EquipmentSlot slot, int ticks) {
        SLLibraryNetwork.sendToServer(new Packet(slot, ticks));
    }

    /** The slot (by name) and the ticks. */
    public record Packet(EquipmentSlot slot, int ticks) {
        public Packet(FriendlyByteBuf buf) {
            this(EquipmentSlot.valueOf(buf.m_130277_()), buf.readInt());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130070_(slot.name()).writeInt(ticks);
        }

        /** An empty slot, or an item already on cooldown, leaves the request unanswered. */
        public void handle() {
            ServerPlayer sender = SLLibraryNetwork.sender();
            if (sender == null) {
                System.err.println("[SL] dropped a cooldown request from a client with no server player");
                return;
            }
            ItemStack stack = sender.m_6844_(slot);
            if (stack.m_41619_() || sender.m_36335_().m_41519_(stack.m_41720_())) return;
            sender.m_36335_().m_41524_(stack.m_41720_(), ticks);
        }
    }
}
