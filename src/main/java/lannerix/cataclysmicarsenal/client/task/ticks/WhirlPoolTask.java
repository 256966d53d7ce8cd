/*
 * Client task that, for a tick count read from a packet, spawns two storm particles at an entity's
 * position on each call, tinted in a random blue range and tied to that entity's id. execute
 * checks the level and the entity, spends a tick and then calls renderFrame, which takes its
 * randomness from the local player.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class WhirlPoolTask implements ITickTask {

    public static final TickTaskType<WhirlPoolTask> TYPE =
            new TickTaskType<>(TickTaskList.WHIRL_POOL, WhirlPoolTask::new);

    private int remainingTicks;
    private final int entityId;

    /**
     * Buffer order is the tick count, then the entity id; the writer must match it.
     */
    public WhirlPoolTask(FriendlyByteBuf buf) {
        this.remainingTicks = buf.readInt();
        this.entityId = buf.readInt();
    }

    @Override
    public boolean execute() {

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return false;

        Entity caster = level.m_6815_(this.entityId);
        // An unloaded or removed entity ends the task without touching the counter.
        if (caster == null) return false;

        // Same post-decrement count as the other ticked tasks: a positive n gives n drawing calls,
        // and the next call returns false.
        if (remainingTicks-- <= 0) {
            return false;
        }

        renderFrame(level, caster, mc);
        return true;
    }

    private void renderFrame(ClientLevel level, Entity caster, Minecraft mc) {

        Player player = mc.f_91074_;
        // With no local player no frame is drawn, but execute has already spent the tick.
        if (player == null) {
            return;
        }

        RandomSource random = player.m_217043_();
        // Each channel is a base plus a random int below the bound, divided by 255: red 30 to 69,
        // green 120 to 199 and blue 180 to 254, so each stays within 0 to 1.
        float r = (30 + random.m_188503_(40)) / 255f;
        float g = (120 + random.m_188503_(80)) / 255f;
        float b = (180 + random.m_188503_(75)) / 255f;

        level.m_7106_(
                new StormParticleOptions(
                        r, g, b,

                        2.0F + random.m_188501_(),
                        0.35F + random.m_188501_() * 0.45F,
                        caster.m_19879_()
                ),
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0, 0, 0
        );

        // Reuses the colour, but its fourth argument spans 1.0 to 1.7 and its fifth 0.15 to 0.6,
        // against 2.0 to 3.0 and 0.35 to 0.8 for the first particle.
        level.m_7106_(
                new StormParticleOptions(
                        r, g, b,

                        1.0F + random.m_188501_() * 0.7F,
                        0.15F + random.m_188501_() * 0.45F,
                        caster.m_19879_()
                ),
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0, 0, 0
        );

    }
}
