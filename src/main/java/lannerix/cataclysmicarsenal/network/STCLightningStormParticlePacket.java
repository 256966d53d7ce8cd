/*
 * Sends one velocity, one position and a size int from server to client, 52 bytes in all: six
 * doubles, then the int. The client rebuilds it from the buffer and spawns a single particle at
 * the position.
 */
package lannerix.cataclysmicarsenal.network;

import com.github.L_Ender.cataclysm.client.particle.Options.LightningStormParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Server to client: one lightning storm particle of the given size at the position, with the given
 * velocity.
 */
public class STCLightningStormParticlePacket {
    private final Vec3 velocity;
    private final Vec3 position;
    private final int size;

    public STCLightningStormParticlePacket(Vec3 velocity, Vec3 position, int size) {
        this.velocity = velocity;
        this.position = position;
        this.size = size;
    }

    /**
     * Velocity comes first on the wire, then position, matching encode; handle passes them the
     * other way round, position then velocity.
     */
    public STCLightningStormParticlePacket(FriendlyByteBuf buf) {
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(velocity.f_82479_).writeDouble(velocity.f_82480_).writeDouble(velocity.f_82481_);
        buf.writeDouble(position.f_82479_).writeDouble(position.f_82480_).writeDouble(position.f_82481_);
        buf.writeInt(size);
    }

    public void handle() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Dropped when no client level is loaded.
        if (level == null) return;
        level.m_7106_(new LightningStormParticleOptions(size), position.f_82479_, position.f_82480_, position.f_82481_, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
    }
}
