// Stand-in for Minecraft: the server side's level.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) { super(false, server); }

    /** The entity with that UUID in this level, or null (also for a null UUID). */
    @Nullable
    public Entity m_8791_(@Nullable UUID uuid) {
        return entities().stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /**
     * Sends particles to the players' clients (over the host's one in-memory channel): count 0 is one particle moving at the offsets times
     * speed, else count particles spread by the offsets.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (m_6907_().isEmpty()) return 0;
        // Returns the particle count and ignores distance; Minecraft returns how many players
        // within range it reached.
        return sendParticles(SLLibraryNetwork::sendToAll, particle, x, y, z, count, dx, dy, dz, speed);
    }

    /** The same, to one player, if that player is in this level within 32 blocks (512 with longDistance). */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        double range = longDistance ? 512 : 32;
        if (player.m_20182_().m_82557_(new Vec3(x, y, z)) > range * range) return false;
        sendParticles(packet -> SLLibraryNetwork.sendToPlayer(packet, player), particle, x, y, z, count, dx, dy, dz, speed);
        return true;
    }

    private int sendParticles(Consumer<STCParticlePacket> send, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) {
            send.accept(new STCParticlePacket(x, y, z, dx * speed, dy * speed, dz * speed, particle));
            return 1;
        }
        for (int i = 0; i < count; i++) {
            send.accept(new STCParticlePacket(x + m_213780_().m_188583_() * dx, y + m_213780_().m_188583_() * dy, z + m_213780_().m_188583_() * dz, 0, 0, 0, particle));
        }
        return count;
    }
}
