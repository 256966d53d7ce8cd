/*
 * Scatters lava or soul-lava particles on the ground inside a disc for a set number of ticks, with
 * count, duration, origin, radius and type read from a packet buffer. execute counts the ticks
 * down and calls renderFrame. For each particle, renderFrame picks a random spot in the disc and
 * walks down from the origin height until it stops on a block.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.init.ModParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class LavaTickedTask implements ITickTask {

    public static final TickTaskType<LavaTickedTask> TYPE = new TickTaskType<>(TickTaskList.LAVA_TICKED, LavaTickedTask::new);


    private final int particleCount;
    private int remainingTicks;

    private final double originX;
    private final double originY;
    private final double originZ;

    private final float radius;
    private final boolean isSoul;

    public LavaTickedTask(FriendlyByteBuf buf) {
        this.particleCount = buf.readInt();
        this.remainingTicks = buf.readInt();

        this.originX = buf.readDouble();
        this.originY = buf.readDouble();
        this.originZ = buf.readDouble();

        this.radius = buf.readFloat();
        this.isSoul = buf.readBoolean();
    }

    @Override
    public boolean execute() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return false;

        if (remainingTicks-- <= 0) return false;

        renderFrame(level, originX, originY, originZ, radius, isSoul);

        return true;
    }

    private void renderFrame(
            Level level,
            double originX,
            double originY,
            double originZ,
            float radius,
            boolean isSoul
    ) {
        // Drawing happens only when level.m_46467_() is a multiple of 4, yet every tick uses up
        // one of remainingTicks, so 20 ticks give about five frames.
        if (level.m_46467_() % 4 != 0) return;

        for (int i = 0; i < particleCount; i++) {

            double angle = Math.random() * 2 * Math.PI;
            // Distance is uniform in radius, so spots cluster toward the centre.
            double distance = Math.random() * radius;

            double x = originX + Math.cos(angle) * distance;
            double z = originZ + Math.sin(angle) * distance;

            // The search starts at originY and only goes down, so ground above that height is
            // never found. The loop also stops at level.m_141937_() when the column below is
            // empty.
            BlockPos pos = BlockPos.m_274561_(x, originY, z);

            // Baja mientras el bloque esté vacío
            while (level.m_46859_(pos)
                    && pos.m_123342_() > level.m_141937_()) {
                pos = pos.m_7495_();
            }

            // The particle sits 0.1 above the top of the first non-air block, which is the
            // solid block found below.
            double y = pos.m_123342_() + 1.1;

            // The type is chosen per particle from isSoul, which stays fixed for the life of the
            // task.
            SimpleParticleType particleType = isSoul ?
                    ModParticle.SOUL_LAVA.get() : ParticleTypes.f_123756_;

            level.m_7106_(
                    particleType,
                    x, y, z,
                    1.0D, 0.01D, 0.01D
            );
        }
    }
}
