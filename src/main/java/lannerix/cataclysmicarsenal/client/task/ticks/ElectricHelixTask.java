/*
 * Draws a set of lightning strands around a fixed point that rises and widens over totalTicks
 * frames, with parameters read from a packet buffer. execute counts the ticks down and calls
 * renderFrame. renderFrame interpolates radius and height from elapsed and advances a stored
 * rotation, so the strands turn over time.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class ElectricHelixTask implements ITickTask {

    public static final TickTaskType<ElectricHelixTask> TYPE = new TickTaskType<>(TickTaskList.ELECTRIC_HELIX, ElectricHelixTask::new);

    private final Vec3 startPos;
    private int remainingTicks;
    private final int totalTicks;
    private int elapsed;
    private double rotation;

    private final int helix;
    private final double finalHelixHigh;

    private final double iniHelixRadius;
    private final double finalHelixRadius;
    private final double helixWaveAmplitude;
    private final double helixWaveFrequency;
    private final int angularSpeed;

    private final int r, g, b;

    public ElectricHelixTask(FriendlyByteBuf buf) {
        this.startPos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.totalTicks = buf.readInt();
        this.remainingTicks = totalTicks;

        this.helix = buf.readInt();
        this.finalHelixHigh = buf.readDouble();

        this.iniHelixRadius = buf.readDouble();
        this.finalHelixRadius = buf.readDouble();
        this.helixWaveAmplitude = buf.readDouble();
        this.helixWaveFrequency = buf.readDouble();
        this.angularSpeed = buf.readInt();

        this.r = buf.readInt();
        this.g = buf.readInt();
        this.b = buf.readInt();
    }

    @Override
    public boolean execute() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return false;

        // A totalTicks of 0 ends the task here before renderFrame runs, so the division by
        // totalTicks there never sees zero.
        if (remainingTicks-- <= 0) return false;

        renderFrame(level);
        // elapsed is incremented after rendering, so frames use elapsed 0 through totalTicks - 1
        // and progress never reaches 1.
        elapsed++;

        return true;
    }

    private void renderFrame(ClientLevel level) {
        // Example: totalTicks 20, elapsed 10, radius from 1 to 3 and finalHelixHigh 4 give
        // progress 0.5, currentRadius 2 and currentHeight 2.
        double progress = (double) elapsed / totalTicks;

        double currentRadius = iniHelixRadius + (finalHelixRadius - iniHelixRadius) * progress;
        double currentHeight = (finalHelixHigh / totalTicks) * elapsed;

        // Rotation grows by angularSpeed degrees before anything is drawn, so even the first frame
        // is already turned.
        rotation += Math.toRadians(angularSpeed);

        for (int h = 0; h < helix; h++) {

            // The strands are spaced evenly: with helix 3 the phases are 0, 2π/3 and 4π/3.
            double phase = (2 * Math.PI / helix) * h;
            double angle = rotation + phase;

            double baseX = Math.cos(angle) * currentRadius;
            double baseZ = Math.sin(angle) * currentRadius;

            double waveOffset =
                    Math.sin(angle * helixWaveFrequency) * helixWaveAmplitude;

            Vec3 particlePos = new Vec3(
                    startPos.f_82479_ + baseX,
                    startPos.f_82480_ + currentHeight + waveOffset,
                    startPos.f_82481_ + baseZ
            );

            // Each strand is a bolt from the axis point at the current height out to its strand
            // point, and only the strand point carries the wave offset.
            level.m_7106_(
                    new CircleLightningParticleOptions(0.1F, r, g, b),
                    startPos.f_82479_, startPos.f_82480_ + currentHeight, startPos.f_82481_,
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_
            );
        }
    }
}
