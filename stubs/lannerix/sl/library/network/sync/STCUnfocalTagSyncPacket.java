// Stand-in for the author's library: sends a player's whole server persistent data to the other clients that track the player.
package lannerix.sl.library.network.sync;

import java.util.List;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class STCUnfocalTagSyncPacket {
    private final int entityId;
    private final CompoundTag data;

    private STCUnfocalTagSyncPacket(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    /**
     * The player's own client is left out (it gets its keys through the focal senders); the
     * compound is encoded at once, so later changes to it do not travel.
     */
    public static void sendTo(ServerPlayer player, CompoundTag persistentData) {
        SLLibraryNetwork.sendToTracking(new STCUnfocalTagSyncPacket(player.m_19879_(), persistentData), player);
    }

    public STCUnfocalTagSyncPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), TagValueCodec.readCompound(buf));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        TagValueCodec.writeCompound(buf, data);
    }

    /** The client's copy of that player's persistent data becomes the server's: keys the server removed go too. */
    public void handle() {
        Entity entity = Minecraft.m_91087_().f_91073_ == null ? null : Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        if (entity == null) return;
        CompoundTag copy = entity.getPersistentData();
        for (String key : List.copyOf(copy.m_128431_())) copy.m_128473_(key);
        for (String key : data.m_128431_()) copy.put(key, data.get(key));
    }
}
