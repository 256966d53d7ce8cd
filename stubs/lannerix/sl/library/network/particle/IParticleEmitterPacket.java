// Stand-in for the author's library: what a particle engine calls at each point it spawns at.
package lannerix.sl.library.network.particle;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface IParticleEmitterPacket {
    void emit(Level level, Vec3 position, Vec3 speed);
}
