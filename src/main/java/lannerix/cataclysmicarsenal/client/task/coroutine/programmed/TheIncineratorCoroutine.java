/*
 * Emits fire, soul fire or smoke particles for a player whose incinerator passive is active. Two
 * selectors choose the particle from the player's state: the inner flame effect forces soul fire,
 * rain or water forces smoke, and a snowstorm splits evenly between flame and smoke. With the
 * thematic build active, leg trails while sprinting and a body cloud while swimming use the plain
 * selector. The weapon particles use the alternate selector and its own rate when the separate
 * particle mod is present, otherwise the plain selector and the usual rate.
 */
package lannerix.cataclysmicarsenal.client.task.coroutine.programmed;

import java.util.LinkedList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.CataclysmicArsenalMod;
import lannerix.cataclysmicarsenal.config.TheIncineratorConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;
import lannerix.cataclysmicarsenal.system.passives.TheIncineratorPassiveSkill;
import lannerix.potb.system.registry.POTBRegistryParticleTypes;
import lannerix.sl.epicfight.model.JointModelParticleEngine;
import lannerix.sl.epicfight.model.weaponry.ShapeParticleEngine;
import lannerix.sl.library.client.particle.emitters.SimpleParticleEmitter;
import lannerix.sl.library.network.particle.IParticleEmitterPacket;

public class TheIncineratorCoroutine {
    private static final IParticleEmitterPacket SMOKE_EMITTER;
    private static final IParticleEmitterPacket FLAME_EMITTER;
    private static final IParticleEmitterPacket SOUL_FLAME_EMITTER;

    private static final IParticleEmitterPacket ALT_FLAME_EMITTER;
    private static final IParticleEmitterPacket ALT_SOUL_FLAME_EMITTER;

    static {
        SMOKE_EMITTER = new SimpleParticleEmitter(ParticleTypes.f_123762_);
        FLAME_EMITTER = new SimpleParticleEmitter(ParticleTypes.f_123744_);
        SOUL_FLAME_EMITTER = new SimpleParticleEmitter(ParticleTypes.f_123745_);
        ALT_FLAME_EMITTER = new SimpleParticleEmitter(POTBRegistryParticleTypes.FIRE_PARTICLE_WIND.get());
        ALT_SOUL_FLAME_EMITTER = new SimpleParticleEmitter(POTBRegistryParticleTypes.SOUL_FIRE_PARTICLE_WIND.get());
    }

    /**
     * True while the player has the inner flame effect, which takes priority over weather and
     * water in both selectors.
     */
    private static boolean isInnerFlame(Player player) {
        return player.m_21023_(CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get());
    }

    /**
     * Checks run in priority order: inner flame gives soul fire, then rain, being underwater or
     * swimming give smoke, then a snowstorm gives a coin flip between flame and smoke, and any
     * other case gives flame.
     */
    private static IParticleEmitterPacket getArsenalEmitter(Player player) {
        BlockPos pos = player.m_20183_();
        // Weather is sampled one block above the feet, around the player's body height.
        pos = pos.m_6630_(1);
        if (isInnerFlame(player)) {
            return SOUL_FLAME_EMITTER;
        }
        boolean isInRain = player.m_9236_().m_46758_(pos);
        boolean isUnderWater = player.m_20072_();
        boolean isSwimming = player.m_6069_();
        boolean isSnowstorm = player.m_9236_().m_204166_(pos).m_203334_().m_198904_(pos);

        if (!isInRain && !isUnderWater && !isSwimming) {
            if (isSnowstorm) {
                // In a snowstorm each call flips a fresh coin, so about half the particles come
                // out as smoke.
                return player.m_9236_().m_213780_().m_188499_() ? FLAME_EMITTER : SMOKE_EMITTER;
            }
            return FLAME_EMITTER;
        }
        return SMOKE_EMITTER;
    }

    /**
     * Follows the same priority as the plain selector but returns the alternate fire particles;
     * the smoke case reuses the shared smoke emitter.
     */
    private static IParticleEmitterPacket getArsenalAltEmitter(Player player) {
        BlockPos pos = player.m_20183_();
        pos = pos.m_6630_(1);
        if (isInnerFlame(player)) {
            return ALT_SOUL_FLAME_EMITTER;
        }
        boolean isInRain = player.m_9236_().m_46758_(pos);
        boolean isUnderWater = player.m_20072_();
        boolean isSwimming = player.m_6069_();
        boolean isSnowstorm = player.m_9236_().m_204166_(pos).m_203334_().m_198904_(pos);

        if (!isInRain && !isUnderWater && !isSwimming) {
            if (isSnowstorm) {
                return player.m_9236_().m_213780_().m_188499_() ? ALT_FLAME_EMITTER : SMOKE_EMITTER;
            }
            return ALT_FLAME_EMITTER;
        }
        return SMOKE_EMITTER;
    }

    public static void executeTheIncineratorPayload(Player player) {
        CompoundTag clientData = player.getPersistentData();
        if (TheIncineratorPassiveSkill.isUpTheIncineratorPassive(clientData)) {
            // The active hand is read once and used for the weapon particles at the end.
            InteractionHand hand = player.m_7655_();
            if (TheIncineratorPassiveSkill.isUpThematicBuild(clientData)) {
                LinkedList<Vec3> offsets = new LinkedList<>();
                double step = 4;
                Vec3 volume = new Vec3(0.15, 0.15, 0.15);
                Vec3 motion = Vec3.f_82478_;

                if (!TheIncineratorConfigFile.getDisableTheIncineratorRunparticle()) {
                    boolean isSprinting = player.m_20142_() && player.m_20096_();
                    if(isSprinting) {
                        offsets.add(new Vec3(0.1, -0.1, 0.2));
                        // The selector runs separately for each leg, so in a snowstorm the two
                        // legs can get different particles in the same tick.
                        JointModelParticleEngine.generateParticles(player, "Leg_R", offsets, step, volume, motion, getArsenalEmitter(player), 0.2F);
                        offsets.clear();
                        offsets.add(new Vec3(-0.2, -0.1, 0.1));
                        JointModelParticleEngine.generateParticles(player, "Leg_L", offsets, step, volume, motion, getArsenalEmitter(player), 0.2F);
                    }
                }

                if (!TheIncineratorConfigFile.getDisableTheIncineratorSwimParticle()) {
                    boolean isSwimming = player.m_20069_() && player.m_6067_();
                    if (isSwimming) {
                        // Cleared because the sprint branch may have left a leg offset in the
                        // list.
                        offsets.clear();
                        offsets.add(new Vec3(-1.0, -0.2, 0.0));
                        volume = new Vec3(1.65, 1.3, 1.65);
                        JointModelParticleEngine.generateParticles(player, "Root", offsets, step, volume, motion, getArsenalEmitter(player), 0.7F);
                    }
                }
            }

            if (!TheIncineratorConfigFile.getDisableTheIncineratorWeaponParticle()) {
                // When the flag is set, the alternate emitters and a separate configured rate are
                // used, so the two rates can be tuned apart.
                if (CataclysmicArsenalMod.IsPOTB) {
                    ShapeParticleEngine.generateHandParticles(player, hand, getArsenalAltEmitter(player), (float) TheIncineratorConfigFile.getParticleRateIncineratorWeaponPOTBParticle());
                } else {
                    ShapeParticleEngine.generateHandParticles(player, hand, getArsenalEmitter(player), (float) TheIncineratorConfigFile.getParticleRateIncineratorWeaponParticle());
                }
            }
        }
    }
}
