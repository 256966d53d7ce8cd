/*
 * Holds one circle-lightning particle setup and hands it to the level each time emit is called.
 * The setup is built once from a colour and a fixed point.
 */
package lannerix.cataclysmicarsenal.client.emitters;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import lannerix.sl.library.network.particle.IParticleEmitterPacket;

public class CircleLightningParticleEmitter implements IParticleEmitterPacket {
    private final CircleLightningParticleOptions particleData;
    private final Vec3 AbsolutePosition;

    public CircleLightningParticleEmitter(int red, int green, int blue, Vec3 absolutePosition) {
        this.AbsolutePosition = absolutePosition;
        // Built once here and reused by every emit call. The 0.1f is passed on as given.
        this.particleData = new CircleLightningParticleOptions(0.1f, red, green, blue);
    }

    @Override
    public void emit(Level level, Vec3 position, Vec3 speed) {
        if (level.f_46443_) {
            // Runs only when level.f_46443_ is true. The last three numbers come from
            // AbsolutePosition, not from speed.
            level.m_7106_(particleData,
                    position.f_82479_, position.f_82480_, position.f_82481_,
                    this.AbsolutePosition.f_82479_, this.AbsolutePosition.f_82480_, this.AbsolutePosition.f_82481_
            );
        }
    }
}
