// Stand-in for the author's library: emits one simple particle at each point, with the speed given, on the client.
package lannerix.sl.library.client.particle.emitters;

import lannerix.sl.library.network.particle.IParticleEmitterPacket;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SimpleParticleEmitter implements IParticleEmitterPacket {
    private final SimpleParticleType particle;

    public SimpleParticleEmitter(SimpleParticleType particle) { this.particle = particle; }

    @Override
    public void emit(Level level, Vec3 position, Vec3 speed) {
        if (level.f_46443_) level.m_7106_(particle, position.f_82479_, position.f_82480_, position.f_82481_, speed.f_82479_, speed.f_82480_, speed.f_82481_);
    }
}
