/*
 * Moves one ring particle's placement and look from server to client in a 56-byte body: three
 * doubles, two floats, three ints, two floats and a final int. Only handle, on the client, turns
 * it into a ring. The grow-then-shrink behaviour travels as that enum constant's ordinal, not as
 * the constant.
 */
package lannerix.cataclysmicarsenal.network;

import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.RingParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Server to client: one ring that grows then shrinks at the position, turned by yaw and pitch
 * (radians), in the given colour, alpha and scale, for the given ticks.
 */
public class STCSpawnRingEffectPacket {
    private final Vec3 pos;
    private final float yaw, pitch;
    private final int r, g, b;
    private final float a, scale;
    private final int duration;

    public STCSpawnRingEffectPacket(Vec3 pos, float yaw, float pitch, int r, int g, int b, float a, float scale, int duration) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.scale = scale;
        this.duration = duration;
    }

    public STCSpawnRingEffectPacket(FriendlyByteBuf buf) {
        // Field order on the wire is pos, yaw, pitch, r, g, b, a, scale, duration. This
        // constructor and encode must stay in step, since the buffer carries no field tags.
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(), buf.readFloat(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(pos.f_82479_).writeDouble(pos.f_82480_).writeDouble(pos.f_82481_);
        buf.writeFloat(yaw).writeFloat(pitch);
        buf.writeInt(r).writeInt(g).writeInt(b);
        buf.writeFloat(a).writeFloat(scale).writeInt(duration);
    }

    public void handle() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        // The behaviour is passed as an ordinal, so a reordered enum would select a different
        // behaviour. The ring is spawned with zero motion.
        RingParticleOptions ring = new RingParticleOptions(yaw, pitch, duration, r, g, b, a, scale, false, RingParticle.EnumRingBehavior.GROW_THEN_SHRINK.ordinal());
        level.m_7106_(ring, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
    }
}
