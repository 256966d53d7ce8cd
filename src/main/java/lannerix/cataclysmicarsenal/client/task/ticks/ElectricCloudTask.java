/*
 * Plays a client-side storm effect around one player for a set number of ticks, with its settings
 * read from a packet buffer. Each tick, execute first checks a static map that lets one task
 * instance per caster run. executeOne then ends the task if the level, the caster or the tick
 * budget is gone, or if player.m_21224_() is true. Otherwise it makes fifteen rolls for cloud and
 * lightning effects. Every end condition clears the whole shared map, and so does a client level
 * unload, so a later task can claim the slot.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.ApiStatus;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions;
import lannerix.sl.library.execution.policy.ExecutionPolicy;
import lannerix.sl.library.execution.policy.ExecutionTasks;
import lannerix.sl.library.execution.policy.LevelPolicy;
import lannerix.sl.library.execution.task.IEventListener;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class ElectricCloudTask implements ITickTask, IEventListener {

    public static final TickTaskType<ElectricCloudTask> TYPE = new TickTaskType<>(TickTaskList.ELECTRIC_CLOUD, ElectricCloudTask::new);

    private final int entityId;
    private int remainingTicks;
    private final float cloudRadius;
    private final int r, g, b;

    private final float cloudChance;
    private final float lightningChance;
    private final float lightningHigh;

    /**
     * Fields are read in a fixed order (entity id, ticks, radius, r, g, b, then the three floats),
     * so the sender must write them in the same order.
     */
    public ElectricCloudTask(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.remainingTicks = buf.readInt();
        this.cloudRadius = buf.readFloat();
        this.r = buf.readInt();
        this.g = buf.readInt();
        this.b = buf.readInt();

        this.cloudChance = buf.readFloat();
        this.lightningChance = buf.readFloat();
        this.lightningHigh = buf.readFloat();

    }

    private void spawnLocalLightning(ClientLevel level, Vec3 pointA, Vec3 pointB) {
        level.m_7106_(
                new CircleLightningParticleOptions(0.1F, r, g, b),
                pointA.f_82479_, pointA.f_82480_, pointA.f_82481_,
                pointB.f_82479_, pointB.f_82480_, pointB.f_82481_
        );
    }

    // Maps the caster's entity id to the hash of the task instance allowed to run
    private static final Map<Integer, Integer> CASTER_ID = new HashMap<>();

    @Override
    public boolean execute() {
        var hash = hashCode();

        // Only an empty map takes a claim, so the first task to tick after a reset owns the slot.
        // A later instance for the same caster finds a hash other than its own and returns false,
        // which ends it.
        if (CASTER_ID.isEmpty()) CASTER_ID.put(entityId, hash);
        if (ExecutionTasks.getAndFallback(ExecutionPolicy.RESIST, () -> !CASTER_ID.get(entityId).equals(hash), true)) { return false; }

        return executeOne();
    }

    private boolean executeOne() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            CASTER_ID.clear();
            return false;
        }

        Entity caster = level.m_6815_(entityId);
        // A caster gone from the client frees the slot too.
        if (!(caster instanceof Player player)) {
            CASTER_ID.clear();
            return false;
        }

        // This is a post-decrement: a task built with 3 ticks renders while the counter reads 3, 2
        // and 1, and ends when it reads 0. The level and caster checks run first, so a vanished
        // caster ends the task without using a tick.
        if (remainingTicks-- <= 0) {
            CASTER_ID.clear();
            return false;
        }

        if (player.m_21224_()) {
            CASTER_ID.clear();
            return false;
        }
        
        // The fifteen rolls are independent: with cloudChance 0.2, about three cloud calls are
        // expected per tick, and with lightningChance 0.1, about 1.5 bolts.
        for (int i = 0;  i < 15; i++) {
            if (Math.random() < cloudChance)
                executeOnCords(player, level);

            if (Math.random() < lightningChance) {
                // Each component lies in [-0.5, 0.5) before the two Vec3 calls apply cloudRadius *
                // 1.5, so each bolt leaves pointA in a random direction.
                Vec3 direction = new Vec3(
                        Math.random() - 0.5,
                        Math.random() - 0.5,
                        Math.random() - 0.5
                ).m_82541_().m_82490_(cloudRadius * 1.5);

                Vec3 pointA = caster.m_20182_().m_82520_(
                        0,
                        caster.m_20206_() * 0.8 + lightningHigh,
                        0
                );

                Vec3 pointB = pointA.m_82549_(direction);
                spawnLocalLightning(level, pointA, pointB);
            }
        }

        return true;
    }

    public void executeOnCords(Player player, Level level) {
        // This gate requires level.m_46467_() to be even, so on odd values all fifteen cloud rolls
        // of that tick do nothing.
        if (level.m_46467_() % 2 != 0) return;
    
        AstrapeFunctions.rainCloudsEnvironment(
                player,
                LevelPolicy.CLIENT,
                player.m_20182_(),
                0.20F,
                0.20F,
                5.0F,
                9.5,
                2,
                1
        );
    }

    /**
     * This acts only for levels whose m_5776_() is true, and it drops any claim left by a task
     * that is still holding the slot.
     */
    @SubscribeEvent @ApiStatus.Internal
    public void onLevelUnload(LevelEvent.Unload event) { if (event.getLevel().m_5776_()) CASTER_ID.clear(); }
}
