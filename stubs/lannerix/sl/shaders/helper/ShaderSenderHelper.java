// Stand-in for the author's library: sends a screen effect to a player's client and to the players near it (output only).
package lannerix.sl.shaders.helper;

import java.util.ArrayList;
import java.util.List;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.shaders.network.STCImpactFrameShaderPacket;
import lannerix.sl.shaders.network.STCOverlayShaderPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ShaderSenderHelper {
    public static void sendFilteredShader(ServerPlayer player, STCOverlayShaderPacket packet, boolean playerAtLook, float radius) {
        for (ServerPlayer viewer : viewers(player, playerAtLook, radius)) SLLibraryNetwork.sendToPlayer(packet, viewer);
    }

    public static void sendFilteredImpactShader(ServerPlayer player, STCImpactFrameShaderPacket packet, boolean playerAtLook, float radius) {
        for (ServerPlayer viewer : viewers(player, playerAtLook, radius)) SLLibraryNetwork.sendToPlayer(packet, viewer);
    }

    /**
     * The player, and every other player of its level within the radius; with playerAtLook, only
     * those others who look at the player (within 60 degrees of their view).
     */
    private static List<ServerPlayer> viewers(ServerPlayer player, boolean playerAtLook, float radius) {
        List<ServerPlayer> viewers = new ArrayList<>();
        viewers.add(player);
        if (!(player.m_9236_() instanceof ServerLevel level)) return viewers;
        for (ServerPlayer other : level.m_6907_()) {
            if (other == player || other.m_20270_(player) > radius) continue;
            if (playerAtLook && !looksAt(other, player)) continue;
            viewers.add(other);
        }
        return viewers;
    }

    private static boolean looksAt(ServerPlayer viewer, ServerPlayer target) {
        Vec3 toTarget = target.m_146892_().m_82546_(viewer.m_146892_()).m_82541_();
        Vec3 look = viewer.m_20154_();
        return look.f_82479_ * toTarget.f_82479_ + look.f_82480_ * toTarget.f_82480_ + look.f_82481_ * toTarget.f_82481_ >= 0.5;
    }
}
