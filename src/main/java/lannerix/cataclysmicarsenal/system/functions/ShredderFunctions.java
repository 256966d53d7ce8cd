package lannerix.cataclysmicarsenal.system.functions;

import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.L_Ender.cataclysm.util.CMDamageTypes;

import java.util.stream.IntStream;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import lannerix.sl.library.SLLCore;
import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.registry.SLLibraryNetwork;

import yesman.epicfight.particle.EpicFightParticles;

public class ShredderFunctions {


    /**
     * Runs one step of a timed shred every intervalTime ticks until elapsedTime reaches
     * elapseMaxTime. Each cut time matched exactly lands a pair of hits at attack damage /
     * damageDivisor; a cut time skipped by the interval never fires.
     */
    public static void ShredderCutEffect(Level level, LivingEntity target, Player caster, int elapsedTime, int intervalTime, int elapseMaxTime, int[] elapseCutTimes, float damageDivisor) {
        if (level instanceof ServerLevel serverLevel) {
            //Stop once the maximum duration is reached
            if (elapsedTime >= elapseMaxTime) {
                return;
            }
            //Only apply the effect if there are players in the level where the effect is applied
            if (serverLevel.m_6907_().isEmpty()) {
                return;
            }
            //Only apply the effect if elapseCutTimes is not null
            if (elapseCutTimes == null) {
                return;
            }
            //Apply a cut when the elapsed time matches one of the cut times
            if (IntStream.of(elapseCutTimes).anyMatch(t -> t == elapsedTime)) {
                //ignore if target is null
                if (target == null) {
                    return;
                }
                //Apply the effect to the target based on the caster
                target.m_6469_(CMDamageTypes.causeShredderDamage(caster), (float) caster.m_21133_(Attributes.f_22281_) / damageDivisor);
                //Second hit, also in the caster's name
                target.m_6469_(CMDamageTypes.causeShredderDamage(caster), (float) caster.m_21133_(Attributes.f_22281_) / damageDivisor);
                //Display the relevant particle
                ShredderCutParticle(caster, level, target);
            }
            //Play the cutting start sound on the first tick
            if (elapsedTime == 1 && target != null) {
                // Plays only when a step lands exactly on tick 1, so a chain started at 0 with an
                // interval above 1 never plays it.
                caster.m_9236_().m_5594_(null, target.m_20183_(), ModSounds.SHREDDER_START.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }

            //Continue attack recursively
            SLLCore.queueServerWork(intervalTime, () -> {
                //Stop the recursion if the server is no longer running
                if (level.m_7654_().m_130010_()) {
                    ShredderCutEffect(level, target, caster, elapsedTime + intervalTime, intervalTime, elapseMaxTime, elapseCutTimes, damageDivisor);
                }
            });
        }
    }

    /**
     * Single hit with no null check; target must be non-null.
     */
    public static void ShredderSimpleCutEffect(Level level, LivingEntity target, Player caster, float damageDivisor) {
        //Apply the effect to the target based on the caster
        target.m_6469_(CMDamageTypes.causeShredderDamage(caster), (float) caster.m_21133_(Attributes.f_22281_) / damageDivisor);
        //Display the relevant particle
        ShredderCutParticle(caster, level, target);
    }

    /**
     * One particle per call: blood for targets tagged fleshy_entity, otherwise the other particle
     * type. Direction is random per axis in [-0.5, 0.5) plus the target's velocity, scaled by 1.0
     * to 1.2.
     */
    public static void ShredderCutParticle(Player caster, Level level, LivingEntity target) {
        ResourceLocation fleshyTagId = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "fleshy_entity");

        TagKey<EntityType<?>> fleshyTag = TagKey.m_203882_(Registries.f_256939_, fleshyTagId);

        if (target == null) {
            return;
        }

        // Randomized direction + victim movement
        double rawDeltaX = (level.m_213780_().m_188501_() - 0.5f) + target.m_20184_().f_82479_;
        double rawDeltaY = (level.m_213780_().m_188501_() - 0.5f) + target.m_20184_().f_82480_;
        double rawDeltaZ = (level.m_213780_().m_188501_() - 0.5f) + target.m_20184_().f_82481_;

        // Apply a random force multiplier to enrich randomness
        double forceMultiplier = 1.0F + (level.m_213780_().m_188501_() * 0.2F);

        // The Y below simplifies to the target's eye height minus 0.1; the caster terms cancel.
        if (target.m_6095_().m_204039_(fleshyTag)) {
            SLLibraryNetwork.sendToTrackingAndSelf(new STCParticlePacket(
                    target.m_20185_(),
                    // Slightly below the target's eye height
                    (caster.m_20188_() - 0.1) + (target.m_146892_().f_82480_ - caster.m_20188_()),
                    target.m_20189_(),
                    rawDeltaX * forceMultiplier,
                    rawDeltaY * forceMultiplier,
                    rawDeltaZ * forceMultiplier,
                    EpicFightParticles.BLOOD.get()
            ), caster);
        } else {
            SLLibraryNetwork.sendToTrackingAndSelf(new STCParticlePacket(
                    target.m_20185_(),
                    // Slightly below the target's eye height
                    (caster.m_20188_() - 0.1) + (target.m_146892_().f_82480_ - caster.m_20188_()),
                    target.m_20189_(),
                    rawDeltaX * forceMultiplier,
                    rawDeltaY * forceMultiplier,
                    rawDeltaZ * forceMultiplier,
                    ParticleTypes.f_123756_
            ), caster);
        }
    }

    /**
     * Sends 40 to 49 particles (every other one for a non-fleshy target) from the target's eye
     * position, each with a velocity in [-0.3, 0.3) per axis plus 0.1 upward. target must be
     * non-null.
     */
    public static void ShredderCutBurst(Player caster, Level level, LivingEntity target) {
        ResourceLocation fleshyTagId = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "fleshy_entity");
        TagKey<EntityType<?>> fleshyTag = TagKey.m_203882_(Registries.f_256939_, fleshyTagId);

        // Number of particles to spawn per burst
        int particleCount = 40 + level.m_213780_().m_188503_(10);

        for (int i = 0; i < particleCount; i++) {
            // Launch direction
            double spread = 0.6;
            double vx = (level.m_213780_().m_188500_() - 0.5) * spread;
            double vy = (level.m_213780_().m_188500_() - 0.5) * spread + 0.1; // slight upward bias
            double vz = (level.m_213780_().m_188500_() - 0.5) * spread;

            if (target.m_6095_().m_204039_(fleshyTag)) {
                SLLibraryNetwork.sendToTrackingAndSelf(new STCParticlePacket(
                        target.m_20185_(),
                        target.m_20188_(),
                        target.m_20189_(),
                        vx,
                        vy,
                        vz,
                        EpicFightParticles.BLOOD.get()
                ), caster);
            } else {
                // Non-fleshy targets get every other particle of the burst.
                if (i % 2 == 0) {
                    SLLibraryNetwork.sendToTrackingAndSelf(new STCParticlePacket(
                            target.m_20185_(),
                            target.m_20188_(),
                            target.m_20189_(),
                            vx,
                            vy,
                            vz,
                            ParticleTypes.f_123756_
                    ), caster);
                }
            }
        }
    }

}
