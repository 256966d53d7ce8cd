/*
 * Fills a vertical cylinder above a fixed origin with sparks and short lightning arcs for a set
 * number of ticks, with every setting read from a packet buffer. Each tick, execute counts down
 * and calls generateEffects, which makes sparkPerTick rolls. With probability arcChance a roll
 * draws an arc between two points near a random spot in the volume; otherwise it emits one spark
 * with a random velocity. randomPointInVolume picks spots in the cylinder, and randomPointNear
 * scatters arc ends around them within the same height band.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.SparkTrailParticleOptions;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class IonizeEnvironmentTask implements ITickTask {

    public static final TickTaskType<IonizeEnvironmentTask> TYPE = new TickTaskType<>(TickTaskList.IONIZED_ENVIRONMENT, IonizeEnvironmentTask::new);

    private final Vec3 originPos;
    private int remainingTicks;

    private final float radius;
    private final float maxHeightOffset;
    private final int sparkPerTick;
    private final double sparkVelocity;
    private final double arcChance;
    private final double arcLocalRadius;
    private final int r, g, b;
    private final Random random = ThreadLocalRandom.current();

    public IonizeEnvironmentTask(FriendlyByteBuf buf) {
        this.originPos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.remainingTicks = buf.readInt();

        this.radius = buf.readFloat();
        this.maxHeightOffset = buf.readFloat();
        this.sparkPerTick = buf.readInt();
        this.sparkVelocity = buf.readDouble();
        this.arcChance = buf.readDouble();
        this.arcLocalRadius = buf.readDouble();
        this.r = buf.readInt();
        this.g = buf.readInt();
        this.b = buf.readInt();
    }

    @Override
    public boolean execute() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return false;

        // A task built with 0 ticks ends on its first call without drawing anything.
        if (remainingTicks-- <= 0) return false;

        generateEffects(mc.f_91073_);
        return true;
    }

    private void generateEffects(ClientLevel level) {
        final double minHeight = originPos.f_82480_;
        final double maxHeight = originPos.f_82480_ + maxHeightOffset;

        for (int i = 0; i < sparkPerTick; i++) {

            // Each roll produces an arc or a spark, never both: with sparkPerTick 8 and arcChance
            // 0.25, about two arcs and six sparks are expected per tick.
            if (random.nextDouble() < arcChance) {
                Vec3 virtualPoint = randomPointInVolume(
                        random,
                        originPos,
                        radius,
                        minHeight,
                        maxHeight
                );

                // Both ends are drawn independently around the same spot, so an arc spans at most
                // 2 * arcLocalRadius horizontally.
                Vec3 pointA = randomPointNear(random, virtualPoint, arcLocalRadius, minHeight, maxHeight);
                Vec3 pointB = randomPointNear(random, virtualPoint, arcLocalRadius, minHeight, maxHeight);

                spawnLightning(level, pointA, pointB);
            }

            else
            {
                Vec3 pos = randomPointInVolume(
                        random,
                        originPos,
                        radius,
                        minHeight,
                        maxHeight
                );

                // The horizontal components lie within ±sparkVelocity / 2, while the vertical one
                // lies in [0, sparkVelocity / 2), so with a non-negative sparkVelocity a spark
                // never starts moving down.
                Vec3 velocity = new Vec3(
                        (random.nextDouble() - 0.5) * sparkVelocity,
                        random.nextDouble() * sparkVelocity * 0.5,
                        (random.nextDouble() - 0.5) * sparkVelocity
                );

                spawnSpark(level, pos, velocity);
            }
        }
    }

    private static Vec3 randomPointInVolume(
            Random random,
            Vec3 origin,
            double radius,
            double minHeight,
            double maxHeight
    ) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        // Distance is uniform in radius rather than in area, so points gather toward the axis
        // instead of covering the disc evenly.
        double distance = random.nextDouble() * radius;

        double x = origin.f_82479_ + Math.cos(angle) * distance;
        double z = origin.f_82481_ + Math.sin(angle) * distance;

        double y = minHeight + random.nextDouble() * (maxHeight - minHeight);

        return new Vec3(x, y, z);
    }

    private static Vec3 randomPointNear(Random random, Vec3 center, double radius, double minHeight, double maxHeight) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        double distance = random.nextDouble() * radius;

        double x = center.f_82479_ + Math.cos(angle) * distance;
        double z = center.f_82481_ + Math.sin(angle) * distance;
        // Height is the center's y ± radius / 2, then clamped: with center y 10, a band of 10 to
        // 13 and radius 2, the raw range of 9 to 11 clamps to 10 to 11.
        double y = Math.max(minHeight, Math.min(maxHeight,
                center.f_82480_ + (random.nextDouble() - 0.5) * radius)
        );

        return new Vec3(x, y, z);
    }

    private void spawnLightning(ClientLevel level, Vec3 pointA, Vec3 pointB) {
        level.m_7106_(
                new CircleLightningParticleOptions(0.1F, r, g, b),
                pointA.f_82479_, pointA.f_82480_, pointA.f_82481_,
                pointB.f_82479_, pointB.f_82480_, pointB.f_82481_
        );
    }

    private void spawnSpark(ClientLevel level, Vec3 pos, Vec3 velocity) {
        level.m_7106_(
                new SparkTrailParticleOptions(r, g, b),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_
        );
    }
}
