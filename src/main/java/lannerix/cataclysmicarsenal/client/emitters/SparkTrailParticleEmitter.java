/*
 * Emits a spark-trail particle in a colour fixed at construction. The level gets the position and
 * speed of each call.
 */
package lannerix.cataclysmicarsenal.client.emitters;

import com.github.L_Ender.cataclysm.client.particle.Options.SparkTrailParticleOptions;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import lannerix.sl.library.network.particle.IParticleEmitterPacket;

public class SparkTrailParticleEmitter implements IParticleEmitterPacket {
    private final SparkTrailParticleOptions particleData;

    public SparkTrailParticleEmitter(int red, int green, int blue) {
        // Created once and shared by every emit call.
        this.particleData = new SparkTrailParticleOptions(red, green, blue);
    }

    @Override
    public void emit(Level level, Vec3 position, Vec3 speed) {
        if (level.f_46443_) {
            // Does nothing unless level.f_46443_ is true. Speed supplies the last three numbers.
            level.m_7106_(particleData,
                    position.f_82479_, position.f_82480_, position.f_82481_,
                    speed.f_82479_, speed.f_82480_, speed.f_82481_
            );
        }
    }
}
