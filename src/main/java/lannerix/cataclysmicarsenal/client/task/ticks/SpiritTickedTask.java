/*
 * Client task that, for a number of ticks read from a packet, scatters flame particles in a
 * cylinder around a fixed point. The constructor decodes the particle count, the duration, the
 * origin, the radius and a flag. execute spends one tick per call and returns true while ticks
 * remain. renderFrame spawns a burst only on every fourth game tick, and the flag picks the
 * particle type.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.init.ModParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class SpiritTickedTask implements ITickTask {

    public static final TickTaskType<SpiritTickedTask> TYPE =
            new TickTaskType<>(TickTaskList.SPIRIT_TICKED, SpiritTickedTask::new);


    /**
     * Only non-final field: counted down once for each execute call that finds a level.
     */
    private int remainingTicks;
    private final int particleCount;
    private final double originX;
    private final double originY;
    private final double originZ;
    private final float radius;
    private final boolean isRebirth;

    public SpiritTickedTask(FriendlyByteBuf buf) {
        this.particleCount = buf.readInt();
        this.remainingTicks = buf.readInt();
        this.originX = buf.readDouble();
        this.originY = buf.readDouble();
        this.originZ = buf.readDouble();
        this.radius = buf.readFloat();
        this.isRebirth = buf.readBoolean();
    }

    @Override
    public boolean execute() {

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return false;

        // Post-decrement: starting at 3, the calls see 3, 2 and 1 and draw, and the fourth sees 0
        // and returns false; a value of 0 or below ends on the first call.
        if (remainingTicks-- <= 0) {
            return false;
        }
        renderFrame(level, originX, originY, originZ, radius, isRebirth);
        return true;
    }


    private void renderFrame(Level level, double originX, double originY, double originZ, float radius, boolean isRebirth) {

        // If execute runs once per game tick, 8 ticks contain exactly 2 multiples of 4, so they
        // yield 2 bursts rather than 8.
        if (level.m_46467_() % 4 != 0) return;

        for (int i = 0; i < particleCount; i++) {
            // Spawn random particles in a cylindrical area around the origin point
            double angle = Math.random() * 2 * Math.PI;
            // Distance is uniform from 0 to radius, so points gather toward the centre; height
            // spans -1 to just under 1 around originY.
            double distance = Math.random() * radius;
            double heightOffset = (Math.random() - 0.5) * 2;

            double x = originX + Math.cos(angle) * distance;
            double y = originY + heightOffset;
            double z = originZ + Math.sin(angle) * distance;

            // Slight horizontal drift with upward motion
            double speedX = (Math.random() - 0.5) * 0.1;
            double speedY = 0.02 + (Math.random() * 0.05);
            double speedZ = (Math.random() - 0.5) * 0.1;

            SimpleParticleType particleType = isRebirth ? ModParticle.PHANTOM_WING_FLAME.get() : ModParticle.CURSED_FLAME.get();
            level.m_7106_(particleType, x, y, z, speedX, speedY, speedZ);
        }
    }
}
