/*
 * Emits cursed flame particles for a player whose soul render passive is active. With the thematic
 * build also active, it adds flame trails from both legs while sprinting on the ground and a wide
 * cloud from the body root while swimming. Separately from the build, it emits small cursed flames
 * around the held weapon at a rate read from config. Each of the three effects has its own config
 * switch.
 */
package lannerix.cataclysmicarsenal.client.task.coroutine.programmed;

import com.github.L_Ender.cataclysm.init.ModParticle;

import java.util.LinkedList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.config.SoulRenderConfigFile;
import lannerix.cataclysmicarsenal.system.passives.SoulRenderPassiveSkill;
import lannerix.sl.epicfight.model.JointModelParticleEngine;
import lannerix.sl.epicfight.model.weaponry.ShapeParticleEngine;
import lannerix.sl.library.client.particle.emitters.SimpleParticleEmitter;
import lannerix.sl.library.network.particle.IParticleEmitterPacket;

public class SoulRenderCoroutine {
    /**
     * The emitters are created once when the class is first used, so the particle registry must
     * already be filled by the first call.
     */
    private static final IParticleEmitterPacket PHANTOM_WING_FLAME_EMITTER = new SimpleParticleEmitter(ModParticle.PHANTOM_WING_FLAME.get());
    private static final IParticleEmitterPacket SMALL_CURSED_FLAME_EMITTER = new SimpleParticleEmitter(ModParticle.SMALL_CURSED_FLAME.get());

    public static void executeSoulRenderPayload(Player player) {
        CompoundTag clientData = player.getPersistentData();
        if (SoulRenderPassiveSkill.isUpSoulRenderPassive(clientData)) {
            if (SoulRenderPassiveSkill.isUpThematicBuild(clientData)) {
                LinkedList<Vec3> offsets = new LinkedList<>();
                double step = 4;
                Vec3 volume = new Vec3(0.15, 0.15, 0.15);
                // Zero motion keeps these flames where they spawn instead of drifting.
                Vec3 motion = Vec3.f_82478_;
                if (!SoulRenderConfigFile.getDisableSoulRenderRunParticle()) {
                    boolean isSprinting = player.m_20142_() && player.m_20096_();
                    if(isSprinting) {
                        offsets.add(new Vec3(0.1, -0.1, 0.2));
                        JointModelParticleEngine.generateParticles(player, "Leg_R", offsets, step, volume, motion, PHANTOM_WING_FLAME_EMITTER, 0.2F);
                        // The list is cleared between legs so each call gets exactly one offset.
                        offsets.clear();
                        offsets.add(new Vec3(-0.2, -0.1, 0.1));
                        JointModelParticleEngine.generateParticles(player, "Leg_L", offsets, step, volume, motion, PHANTOM_WING_FLAME_EMITTER, 0.2F);
                    }
                }

                if (!SoulRenderConfigFile.getDisableSoulRenderSwimParticle()) {
                    boolean isSwimming = player.m_20069_() && player.m_6067_();
                    if (isSwimming) {
                        // Cleared again because the sprint branch may have left a leg offset
                        // behind.
                        offsets.clear();
                        offsets.add(new Vec3(-1.0, -0.2, 0.0));
                        // The wider volume spreads flames around the whole body while swimming.
                        volume = new Vec3(1.65, 1.3, 1.65);
                        JointModelParticleEngine.generateParticles(player, "Root", offsets, step, volume, motion, PHANTOM_WING_FLAME_EMITTER, 0.7F);
                    }
                }

            }

            // The weapon flames depend only on the passive and the config switch, not on the
            // thematic build.
            if (!SoulRenderConfigFile.getDisableSoulRenderWeaponParticle()) {
                ShapeParticleEngine.generateHandParticles(player, player.m_7655_(), SMALL_CURSED_FLAME_EMITTER, (float) SoulRenderConfigFile.getParticleRateSoulRenderWeaponParticle());
            }
        }
    }
}
