/*
 * Spawns fire attacks and effects for an ability. Flame strikes are placed on ground found by
 * scanning down a column, and fireballs appear beside the caster and are redirected at a target
 * after a queued delay. A lava effect re-queues itself once per server tick and sends its settings
 * to clients in a single packet at the start, and flame particles are spawned at points around a
 * model joint. The only sequencing is through SLLCore.queueServerWork, and the methods share no
 * state.
 */
package lannerix.cataclysmicarsenal.system.functions;

import com.github.L_Ender.cataclysm.entity.effect.Flame_Strike_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;

import java.util.LinkedList;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.epicfight.model.JointModelParticleEngine;
import lannerix.sl.library.SLLCore;
import lannerix.sl.library.client.particle.emitters.STCSimpleParticleEmitter;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.task.STCTickTask;

public class TheIncineratorFunctions {
    /**
     * Scans down from maxY and stops at floor(minY) - 1: for minY 64.3 the last Y checked is 63.
     * If no check matches, nothing is spawned. The strike gets 8.0F instead of 6.0F in that
     * argument when spawnSoulFlame is set.
     */
    public static void spawnFlameStrike(double x, double z, double minY, double maxY, float rotation, int duration,
                                        int wait, int delay, float breadth, boolean spawnSoulFlame,
                                        Level level, LivingEntity caster) {
        BlockPos blockpos = BlockPos.m_274561_(x, maxY, z);
        boolean foundGround = false;
        double surfaceOffset = 0.0D;
        // Walk down until a block with a sturdy top face is found
        do {
            BlockPos belowPos = blockpos.m_7495_();
            BlockState belowState = level.m_8055_(belowPos);
            if (belowState.m_60783_(level, belowPos, Direction.UP)) {
                // The offset comes from the block above the ground, and only when m_46859_ is
                // false and its shape is not empty. With ground under Y 70 and a shape result of
                // 0.5, the strike sits at Y 70.5.
                if (!level.m_46859_(blockpos)) {
                    BlockState currentState = level.m_8055_(blockpos);
                    VoxelShape voxelshape = currentState.m_60812_(level, blockpos);
                    if (!voxelshape.m_83281_()) {
                        surfaceOffset = voxelshape.m_83297_(Direction.Axis.Y);
                    }
                }
                foundGround = true;
                break;
            }
            // The condition is tested only after this step, so the first position is always
            // checked, even when maxY is below minY.
            blockpos = blockpos.m_7495_();
        } while (blockpos.m_123342_() >= Mth.m_14107_(minY) - 1);

        if (foundGround) {
            level.m_7967_(new Flame_Strike_Entity(level, x, blockpos.m_123342_() + surfaceOffset, z, rotation, duration, wait, delay, breadth, spawnSoulFlame ? 8.0F : 6.0F, 6.0F, spawnSoulFlame, caster));
        }
    }

    public static void shootFireball(LivingEntity target, int chargingTimer, Level level, LivingEntity caster,
                                     boolean soulFlame, Vec3 directionFrom) {
        // 0.017453292 is pi/180, so the negated caster angle is turned from degrees to radians
        // before rotating the start direction.
        final Vec3 modifiedDirectionFrom = directionFrom.m_82524_(-caster.m_146908_() * 0.017453292F);
        Ignis_Fireball_Entity igfireball = createIgnisFireball(level, caster, modifiedDirectionFrom);
        if (soulFlame) {
            igfireball.setSoul(true);
        }
        level.m_7967_(igfireball);

        // After the charging delay, send the fireball at the target.
        SLLCore.queueServerWork(chargingTimer, () -> {
            // The m_6084_ checks end the task early. The fireball is kept if the target is still
            // valid and is removed if the target is null or fails the check.
            if (!igfireball.m_6084_()) return;

            if (target == null || !target.m_6084_()) {
                igfireball.m_146870_();
                return;
            }
            // Calculate the new direction towards the target
            Vec3 targetDirection = target.m_20182_()
                    .m_82520_(0, target.m_20206_() * 0.5, 0)
                    .m_82546_(igfireball.m_20182_())
                    .m_82541_()
                    .m_82490_(1.2);

            // Calculate the time it takes to reach the target
            double distance = target.m_20182_()
                    .m_82520_(0, target.m_20206_() * 0.5, 0)
                    .m_82554_(igfireball.m_20182_());
            // The fireball speed is 1.5 times the length of the new velocity. If that length is
            // 1.2, the speed is 1.8, and a distance of 10 gives ceil(10 / 1.8) = 6 for setUp.
            double fireballSpeed = targetDirection.m_82553_() * 1.5;
            int upStat = (int) Math.ceil(distance / fireballSpeed);
            igfireball.setUp(upStat);

            // Change the direction of the fireball to the target
            igfireball.m_20256_(targetDirection);
        });
    }

    @NotNull
    private static Ignis_Fireball_Entity createIgnisFireball(Level level, LivingEntity caster, Vec3 direction) {
        Ignis_Fireball_Entity igfireball = new Ignis_Fireball_Entity(level, caster);
        igfireball.m_6034_(
                caster.m_20185_() - ((caster.m_20205_() + 1.0F) * 0.15) * Mth.m_14031_(caster.f_20883_ * 0.017453292F),
                caster.m_20186_() + 1.0,
                caster.m_20189_() + ((caster.m_20205_() + 1.0F) * 0.15) * Mth.m_14089_(caster.f_20883_ * 0.017453292F));
        double dirX = direction.f_82479_;
        double dirY = direction.f_82480_;
        double dirZ = direction.f_82481_;
        // The upward bias scales with the horizontal part of the direction. A direction of (1, 0,
        // 0) gets a bias of 0.35 and is shot as (1, 0.35, 0), and a straight-up direction gets
        // none.
        float upwardBias = Mth.m_14116_((float) (dirX * dirX + dirZ * dirZ)) * 0.35F;
        igfireball.m_6686_(dirX, dirY + upwardBias, dirZ, 0.25F, 3.0F);
        return igfireball;
    }

    /**
     * Starts the per-tick chain at tick 0. The chain only runs when the caster's level is a
     * ServerLevel.
     */
    public static void spawnLavaTicked(Player caster, double x, double y, double z, int duration,
                                       float breadth, int particleCount, boolean soulFlame, @Nullable Consumer<Level> afterDuration) {
        lavaTicked(caster, x, y, z, 0, duration, breadth, particleCount, soulFlame, afterDuration);
    }

    private static void lavaTicked(Player caster, double x, double y, double z, int elapsedTick, int duration,
                                   float breadth, int particleCount, boolean soulFlame, @Nullable Consumer<Level> afterDuration) {
        Level level = caster.m_9236_();

        if (level instanceof ServerLevel serverLevel) {
            // Each call handles one tick. A duration of 0 or less does nothing, not even the
            // client packet. The call after the last tick runs afterDuration, once.
            if (elapsedTick >= duration) {
                if (afterDuration != null && elapsedTick > 0) afterDuration.accept(level);
                return;
            }

            // Stop when there are no players to receive the packet.
            if (serverLevel.m_6907_().isEmpty()) {
                return;
            }

            // The effect settings go out once, on tick 0, to players tracking the caster and to
            // the caster. The write order (particleCount, duration, x, y, z, breadth, soulFlame)
            // must match whatever reads LAVA_TICKED on the client.
            if (elapsedTick == 0) {
                SLLibraryNetwork.sendToTrackingAndSelf(
                        new STCTickTask(
                                TickTaskList.LAVA_TICKED.toString(),
                                buf -> {
                                    buf.writeInt(particleCount);
                                    buf.writeInt(duration);
                                    buf.writeDouble(x);
                                    buf.writeDouble(y);
                                    buf.writeDouble(z);
                                    buf.writeFloat(breadth);
                                    buf.writeBoolean(soulFlame);
                                },
                                null
                        ),
                        caster
                );
            }

            // Continue on the next tick
            SLLCore.queueServerWork(0, () -> {
                // If m_130010_ is false when the queued task runs, the chain ends without calling
                // afterDuration.
                if (!serverLevel.m_7654_().m_130010_()) return;

                lavaTicked(caster, x, y, z, elapsedTick + 1, duration, breadth, particleCount, soulFlame, afterDuration);
            });
        }
    }

    public static <T extends SimpleParticleType> void spawnFlameTrailParticles(Player player, T flameParticle) {
        // Points are spread over a sphere of radius 0.2 that is shifted by (-0.5, -0.1, 0). Theta
        // takes density steps around the circle and phi takes density / 2 steps over 180 degrees.
        LinkedList<Vec3> startEndList = new LinkedList<>();
        double power = 1.0D;
        Vec3 posMul = new Vec3(0.1D, 0.1D, 0.1D);
        Vec3 velB = Vec3.f_82478_;
        double radius = 0.2D;
        int density = 2;
        for (int i = 0; i < density; i++) {
            double theta = Math.toRadians(360.0 / density * i);
            for (int j = 0; j < density / 2; j++) {
                double phi = Math.toRadians(180.0 / (density / 2.0) * j);

                double x1 = radius * Math.sin(phi) * Math.cos(theta);
                double y1 = radius * Math.cos(phi);
                double z1 = radius * Math.sin(phi) * Math.sin(theta);

                // With density 2, theta is 0 and 180 degrees and phi is only 0, so sin(phi) is 0.
                // Each point is then (-0.5, 0.2 - 0.1F, 0), about (-0.5, 0.1, 0), because 0.1F is
                // a float.
                Vec3 point = new Vec3(x1 - 0.5, y1 - 0.1F, z1);
                startEndList.add(point);
            }
        }

        // The points, multipliers and a zero velocity are handed to the engine for the player's
        // "Tool_L" joint, with the given particle type wrapped in a server-to-client emitter.
        JointModelParticleEngine.generateParticles(
                player,
                "Tool_L",
                startEndList,
                power,
                posMul,
                velB,
                new STCSimpleParticleEmitter(
                        flameParticle
                ),
                 0.4F
        );
    }

    public enum IncineratorState {
        BASE_FLAME, INNER_FLAME,
    }
}
