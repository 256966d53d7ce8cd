// Stand-in for the author's library: a packet that adds one particle on the client.
package lannerix.sl.library.network.particle;

import java.lang.reflect.RecordComponent;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.FriendlyByteBuf;

public class STCParticlePacket {
    private final double x, y, z, vx, vy, vz;
    private final ParticleOptions particle;

    public STCParticlePacket(double x, double y, double z, double vx, double vy, double vz, ParticleOptions particle) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        this.particle = particle;
    }

    public STCParticlePacket(FriendlyByteBuf buf) {
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), readParticle(buf));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(x).writeDouble(y).writeDouble(z).writeDouble(vx).writeDouble(vy).writeDouble(vz);
        writeParticle(buf, particle);
    }

    public void handle() {
        if (Minecraft.m_91087_().f_91073_ != null) Minecraft.m_91087_().f_91073_.m_7106_(particle, x, y, z, vx, vy, vz);
    }

    /** A simple type goes by its id; options (records) by their class and each component in order. */
    private static void writeParticle(FriendlyByteBuf buf, ParticleOptions particle) {
        if (particle instanceof SimpleParticleType simple) {
            buf.writeBoolean(true).m_130070_(simple.toString());
            return;
        }
        buf.writeBoolean(false).m_130070_(particle.getClass().getName());
        try {
            for (RecordComponent component : particle.getClass().getRecordComponents()) {
                Object value = component.getAccessor().invoke(particle);
                if (value instanceof Float f) buf.writeFloat(f);
                else if (value instanceof Integer i) buf.writeInt(i);
                else if (value instanceof Boolean b) buf.writeBoolean(b);
                else buf.writeDouble((Double) value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot encode particle " + particle, e);
        }
    }

    private static ParticleOptions readParticle(FriendlyByteBuf buf) {
        if (buf.readBoolean()) return SimpleParticleType.byId(buf.m_130277_());
        try {
            Class<?> type = Class.forName(buf.m_130277_());
            RecordComponent[] components = type.getRecordComponents();
            Class<?>[] types = new Class<?>[components.length];
            Object[] values = new Object[components.length];
            for (int i = 0; i < components.length; i++) {
                types[i] = components[i].getType();
                values[i] = types[i] == float.class ? buf.readFloat() : types[i] == int.class ? buf.readInt() : types[i] == boolean.class ? buf.readBoolean() : buf.readDouble();
            }
            return (ParticleOptions) type.getDeclaredConstructor(types).newInstance(values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot decode particle", e);
        }
    }
}
