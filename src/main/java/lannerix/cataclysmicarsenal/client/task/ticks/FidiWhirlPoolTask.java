/*
 * Layers storm particles on an entity every tick for a fixed number of ticks, with the tick count
 * and entity id read from a packet buffer. execute stops when the level or entity is missing or
 * the ticks run out. Otherwise renderFrame emits four StormParticleOptions at the entity's
 * position, all in one shared random colour.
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

public class FidiWhirlPoolTask implements ITickTask {

    public static final TickTaskType<FidiWhirlPoolTask> TYPE = new TickTaskType<>(TickTaskList.FIDI_WHIRL_POOL, FidiWhirlPoolTask::new);


    private int remainingTicks;
    private final int entityId;

    /**
     * The tick count comes before the entity id here, the reverse of ElectricCloudTask, so the
     * sender must write them in this order.
     */
    public FidiWhirlPoolTask(FriendlyByteBuf buf) {
        this.remainingTicks = buf.readInt();
        this.entityId = buf.readInt();
    }

    @Override
    public boolean execute() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return false;

        Entity caster = level.m_6815_(entityId);
        if (caster == null) return false;

        // This check comes after the entity lookup, so a missing entity ends the task without
        // using a tick.
        if (remainingTicks-- <= 0) return false;

        renderFrame(level, caster, mc);

        return true;
    }

    /**
     * The four layers differ only in their size base (6, 4, 2 and 1, each plus a random part) and
     * their alpha range. Each one passes the caster's m_19879_() and zero in the three trailing
     * arguments.
     */
    private void renderFrame(ClientLevel level, Entity caster, Minecraft mc) {
        Player player = mc.f_91074_;
        // With no local player the frame is skipped, but execute still returns true, so the
        // countdown keeps running.
        if (player == null) return;

        // Randomness comes from the local player's m_217043_(), not from the caster's.
        RandomSource random = player.m_217043_();

        // Each channel is divided by 255F to turn an integer value into a fraction; red starts at
        // 30, green at 120 and blue at 180 before the random part is added.
        float r = (30 + random.m_188503_(40)) / 255F;
        float g = (120 + random.m_188503_(80)) / 255F;
        float b = (180 + random.m_188503_(75)) / 255F;

        // --- Partícula grande (núcleo) ---
        level.m_7106_(
                new StormParticleOptions(
                        r, g, b,
                        6.0F + random.m_188501_(), // maxSize
                        0.35F + random.m_188501_() * 0.45F, // alpha base
                        caster.m_19879_()
                ),
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0.0, 0.0, 0.0
        );

        // --- Partícula média ---
        level.m_7106_(
                new StormParticleOptions(
                        r, g, b,
                        4.0F + random.m_188501_() * 0.7F,
                        0.15F + random.m_188501_() * 0.45F,
                        caster.m_19879_()
                ),
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0.0, 0.0, 0.0
        );

        // --- Partícula pequena ---
        level.m_7106_(
                new StormParticleOptions(
                        r, g, b,
                        2.0F + random.m_188501_(),
                        0.35F + random.m_188501_() * 0.45F,
                        caster.m_19879_()
                ),
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0.0, 0.0, 0.0
        );

        // --- Partícula pequena ---
        level.m_7106_(
                new StormParticleOptions(
                        r, g, b,
                        1.0F + random.m_188501_() * 0.7F,
                        0.15F + random.m_188501_() * 0.45F,
                        caster.m_19879_()
                ),
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0.0, 0.0, 0.0
        );
    }
}
