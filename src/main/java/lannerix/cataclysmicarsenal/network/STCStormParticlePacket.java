/*
 * Ships a position, a float RGB triple, a width and height, and an entity id from server to client
 * in 48 bytes. The client rebuilds it and spawns one storm particle. The id is handed to the
 * particle options as it arrived.
 */
package lannerix.cataclysmicarsenal.network;

import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Server to client: one storm whirl at the position, in the given colour and size, following the
 * entity with the given id.
 */
public class STCStormParticlePacket {
    private final Vec3 pos;
    private final float r, g, b;
    private final float width, height;
    private final int entityId;

    public STCStormParticlePacket(Vec3 pos, float r, float g, float b, float width, float height, int entityId) {
        this.pos = pos;
        this.r = r;
        this.g = g;
        this.b = b;
        this.width = width;
        this.height = height;
        this.entityId = entityId;
    }

    /**
     * Reads pos, r, g, b, width, height, entityId in encode's order; the colour here is float,
     * unlike the int colour of the other packets.
     */
    public STCStormParticlePacket(FriendlyByteBuf buf) {
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(pos.f_82479_).writeDouble(pos.f_82480_).writeDouble(pos.f_82481_);
        buf.writeFloat(r).writeFloat(g).writeFloat(b);
        buf.writeFloat(width).writeFloat(height).writeInt(entityId);
    }

    public void handle() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // No client level, no particle.
        if (level == null) return;
        level.m_7106_(new StormParticleOptions(r, g, b, width, height, entityId), pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
    }
}
