/*
 * Carries two points and three colour ints from server to client in a fixed 60-byte body: six
 * doubles, then three ints. The server builds it with the first constructor and encode writes it.
 * The client rebuilds it through the buffer constructor, and handle turns it into one particle on
 * the client level.
 */
package lannerix.cataclysmicarsenal.network;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Server to client: one circle lightning bolt from start to end, in the given colour. The bolt's
 * end travels in the particle's velocity slots, as the client-side callers spawn it.
 */
public class STCCircleLightningParticlePacket {
    private final Vec3 start;
    private final Vec3 end;
    private final int r, g, b;

    public STCCircleLightningParticlePacket(Vec3 start, Vec3 end, int r, int g, int b) {
        this.start = start;
        this.end = end;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * Reads in exactly the order encode writes: start, end, then r, g, b. A change to either side
     * must be made to the other, since the buffer carries no field tags.
     */
    public STCCircleLightningParticlePacket(FriendlyByteBuf buf) {
        this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(start.f_82479_).writeDouble(start.f_82480_).writeDouble(start.f_82481_);
        buf.writeDouble(end.f_82479_).writeDouble(end.f_82480_).writeDouble(end.f_82481_);
        buf.writeInt(r).writeInt(g).writeInt(b);
    }

    public void handle() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level, for example before a world is joined, the packet is dropped.
        if (level == null) return;
        level.m_7106_(new CircleLightningParticleOptions(0.1F, r, g, b), start.f_82479_, start.f_82480_, start.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_);
    }
}
