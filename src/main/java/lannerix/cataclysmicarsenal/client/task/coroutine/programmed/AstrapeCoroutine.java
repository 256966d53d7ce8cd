/*
 * Emits the lightning and spark particles of the Astrape weapon for one player whose Astrape
 * passive is active. A blue-leaning colour is picked once per call and shared by every emitter. An
 * overload burst near the right-hand tool joint appears when the attack counter is exactly 2, and
 * a weaker imbue burst appears at other counts, so the two never fire together. Leg sparks follow
 * the speed passive, sprinting adds faint leg trails, and swimming adds a body-wide cloud; each
 * effect can be turned off in config.
 */
package lannerix.cataclysmicarsenal.client.task.coroutine.programmed;

import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.client.emitters.CircleLightningParticleEmitter;
import lannerix.cataclysmicarsenal.client.emitters.SparkTrailParticleEmitter;
import lannerix.cataclysmicarsenal.config.AstrapeConfigFile;
import lannerix.cataclysmicarsenal.system.passives.AstrapePassiveSkill;
import lannerix.sl.epicfight.model.JointModelCordReader;
import lannerix.sl.epicfight.model.JointModelParticleEngine;
import lannerix.sl.epicfight.model.weaponry.ShapeParticleEngine;
import lannerix.sl.epicfight.util.helper.patch.PatchPlayerHelper;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AstrapeCoroutine {
    public static void executeAstrapePayload(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!AstrapePassiveSkill.isUpAstrapePassive(data)) {
            return;
        }

        InteractionHand hand = player.m_7655_();
        // The attack counter read here decides between the overload and the imbue bursts below.
        int attackCount = AstrapePassiveSkill.attackPassiveCount(data);
        PlayerPatch patchPlayer = EpicFightCapabilities.getPlayerPatch(player);
        // Without a valid combat patch there is no armature to read joint positions from, so
        // nothing is emitted.
        if (!PatchPlayerHelper.isValidPatchedPlayer(patchPlayer)) {
            return;
        }

        // nextInt(15) yields 0 to 14, so red spans 100 to 114, green spans 200 to 254 and blue is
        // fixed at 255.
        int r = 100 + player.m_217043_().m_188503_(15);
        int g = 200 + player.m_217043_().m_188503_(55);
        int b = 255;

        if (!AstrapeConfigFile.getDisableAstrapeOverloadParticle() && attackCount == 2) {
            // The offset (0, 0.2, -1.0) is applied in the right tool joint's frame, placing the
            // point along the held blade rather than at the hand.
            Vec3 bladeWorldPos = JointModelCordReader.getModelWorldPosition(patchPlayer, patchPlayer.getArmature().searchJointByName("Tool_R"), 1.0F, new Vec3(0.0, 0.2, -1.0));
            Random rand = ThreadLocalRandom.current();
            // Spherical coordinates place a random point on a shell around the blade point; with
            // theta 0, phi pi/2 and radius 0.3 the offset is (0.3, 0, 0).
            double theta = rand.nextDouble() * 2 * Math.PI;
            double phi = rand.nextDouble() * Math.PI;
            // The radius lies in [0.25, 0.45), so sparks never land closer than 0.25 to the blade
            // point.
            double radius = 0.25 + rand.nextDouble() * 0.2;
            Vec3 offset = new Vec3(radius * Math.sin(phi) * Math.cos(theta), radius * Math.sin(phi) * Math.sin(theta), radius * Math.cos(phi));
            Vec3 absolutePosition = bladeWorldPos.m_82549_(offset);
            // 0.6 is the rate for the overload burst, higher than the 0.4 used for the imbue burst
            // below.
            ShapeParticleEngine.generateHandParticles(player, hand, new CircleLightningParticleEmitter(r, g, b, absolutePosition), 0.6F);
        }

        if (!AstrapeConfigFile.getDisableAstrapeTachyParticle() && AstrapePassiveSkill.speedBoostPassive(data)) {
            // One list is reused for both legs and cleared in between, so each call sees exactly
            // one offset.
            LinkedList<Vec3> offsets = new LinkedList<>();
            // A step of 12 is used for these boosted leg sparks, against 4 for the plain running
            // trail further down.
            double step = 12;
            Vec3 volume = new Vec3(0.15, 0.15, 0.15);

            Random rand = ThreadLocalRandom.current();

            // dx and dz fall in [-0.05, 0.05) and dy in [0, 0.05), giving a small drift that never
            // points downward.
            double dx = (rand.nextDouble() - 0.5) * 0.1;
            double dy = rand.nextDouble() * 0.05;
            double dz = (rand.nextDouble() - 0.5) * 0.1;
            Vec3 motion = new Vec3(dx, dy, dz);
            offsets.add(new Vec3(0.1, -0.1, 0.1));
            JointModelParticleEngine.generateParticles(player, "Leg_R", offsets, step, volume, motion, new SparkTrailParticleEmitter(r, g, b), 1.5F);
            offsets.clear();

            offsets.add(new Vec3(-0.2, -0.1, 0.1));
            JointModelParticleEngine.generateParticles(player, "Leg_L", offsets, step, volume, motion, new SparkTrailParticleEmitter(r, g, b), 1.5F);
        }

        // The attackCount != 2 test keeps this imbue burst from stacking on the overload burst in
        // the same tick.
        if (!AstrapeConfigFile.getDisableAstrapeDynaParticle() && AstrapePassiveSkill.imbuePassive(data) && attackCount != 2) {
            Vec3 bladeWorldPos = JointModelCordReader.getModelWorldPosition(patchPlayer, patchPlayer.getArmature().searchJointByName("Tool_R"), 1.0F, new Vec3(0.0, 0.2, -1.0));
            Random rand = ThreadLocalRandom.current();
            double theta = rand.nextDouble() * 2 * Math.PI;
            double phi = rand.nextDouble() * Math.PI;
            double radius = 0.25 + rand.nextDouble() * 0.2;
            Vec3 offset = new Vec3(radius * Math.sin(phi) * Math.cos(theta), radius * Math.sin(phi) * Math.sin(theta), radius * Math.cos(phi));
            Vec3 absolutePosition = bladeWorldPos.m_82549_(offset);
            ShapeParticleEngine.generateHandParticles(player, hand, new CircleLightningParticleEmitter(r, g, b, absolutePosition), 0.4F);
        }

        // These values are shared by the running and swimming effects below; the motion is drawn
        // once, so both use the same drift in one call.
        LinkedList<Vec3> offsets = new LinkedList<>();
        double step = 4;
        Vec3 volume = new Vec3(0.15, 0.15, 0.15);
        Random rand = ThreadLocalRandom.current();
        double dx = (rand.nextDouble() - 0.5) * 0.1;
        double dy = rand.nextDouble() * 0.05;
        double dz = (rand.nextDouble() - 0.5) * 0.1;
        Vec3 motion = new Vec3(dx, dy, dz);

        if (!AstrapeConfigFile.getDisableAstrapeRunParticle()) {
            // Sprinting only counts while on the ground, so a sprint jump makes no foot trail.
            boolean isSprinting = player.m_20142_() && player.m_20096_();
            if (isSprinting) {
                offsets.add(new Vec3(0.1, -0.1, 0.2));
                JointModelParticleEngine.generateParticles(player, "Leg_R", offsets, step, volume, motion, new SparkTrailParticleEmitter(r, g, b), 0.2F);
                offsets.clear();
                offsets.add(new Vec3(-0.2, -0.1, 0.1));
                JointModelParticleEngine.generateParticles(player, "Leg_L", offsets, step, volume, motion, new SparkTrailParticleEmitter(r, g, b), 0.2F);
            }
        }

        if (!AstrapeConfigFile.getDisableAstrapeSwimmingParticle()) {
            boolean isSwimming = player.m_20069_() && player.m_6067_();
            if (isSwimming) {
                // Clearing is needed because the sprint branch may have left the Leg_L offset in
                // the list.
                offsets.clear();
                offsets.add(new Vec3(-1.0, -0.2, 0.0));
                // The volume is widened here so the sparks spread around the whole body rather
                // than a single joint.
                volume = new Vec3(1.65, 1.3, 1.65);
                JointModelParticleEngine.generateParticles(player, "Root", offsets, step, volume, motion, new SparkTrailParticleEmitter(r, g, b), 0.7F);
            }
        }
    }
}
