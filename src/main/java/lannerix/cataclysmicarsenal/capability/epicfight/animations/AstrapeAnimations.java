/*
 * Registers the Astrape weapon's Epic Fight animations through an AnimationBuilder and keeps each
 * accessor it builds in a public static field, so buildAstrapeAnimations must run before those
 * fields are read. The Bikeravnia animations and Eikon spawn lightning particles from the "Tool_L"
 * joint on the client, either in a per-tick event or inside a play-speed modifier used as a tick
 * hook. Their timed events run the gameplay on the server through AstrapeFunctions, EntityHelper
 * and SoundHelper: clouds, homing spears, an electric helix with an area finale, and a lightning
 * spear. Some events run on both sides and split into a visual path and a server path. The two
 * shader parameter constants are shared by every Kataigis cast to send screen overlays to the
 * caster.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.animations;

import com.github.L_Ender.cataclysm.init.ModSounds;

import java.util.LinkedList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.client.emitters.CircleLightningParticleEmitter;
import lannerix.cataclysmicarsenal.config.AstrapeConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;
import lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions;
import lannerix.cataclysmicarsenal.system.innates.AstrapeInnateSkill;
import lannerix.sl.elements.registry.ElementsRegistryEffects;
import lannerix.sl.epicfight.model.JointModelCordReader;
import lannerix.sl.epicfight.model.JointModelParticleEngine;
import lannerix.sl.library.client.events.CameraControllerEvent;
import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.library.util.helper.entity.EntityHelper;
import lannerix.sl.library.util.helper.sound.SoundHelper;
import lannerix.sl.shaders.data.ColorOverlayParams;
import lannerix.sl.shaders.data.NoiseOverlayParams;
import lannerix.sl.shaders.helper.ShaderSenderHelper;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AirSlashAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Holds only static state; the accessor fields are overwritten each time buildAstrapeAnimations
 * runs, and the parameter constants are built once and reused by every cast.
 */
public class AstrapeAnimations {
    //FX
    private static final ColorOverlayParams HELIX_EXPLOSION_COLOR_EFFECT = new ColorOverlayParams(
            10, 15, 80, 0.5f, new RGB(80, 100, 231));

    /**
     * Sent right after the colour overlay when the Kataigis helix finishes, with the same 30 value
     * passed to sendFilteredShader for both.
     */
    private static final NoiseOverlayParams HELIX_EXPLOSION_CAST_EFFECT = new NoiseOverlayParams(
            30, 0.3f, 2.2f, new RGB(110, 100, 231));

    //passives
    private static final String AstrapeInternalActiveDyna = "biped/astrape/passive/weapon_imbue_dyna";
    /**
     * These path strings are the keys handed to builder.nextAccessor, so renaming one changes
     * which registered animation the matching field points to.
     */
    private static final String AstrapeInternalActiveEikon = "biped/astrape/passive/weapon_cast_eikon";
    private static final String AstrapeIdleAnimationOne = "biped/astrape/passive/astrape_idle_one";

    //skills
    private static final String BikeravniaChargingPath = "biped/astrape/skill/bikeravnia_charge";
    /**
     * Both attack paths are registered with the same two-phase AttackAnimation layout; they differ
     * only in their 0.12 timed event.
     */
    private static final String BikeravniaNefeliPath = "biped/astrape/skill/bikeravnia_nefeli";
    private static final String BikeravniaKataigisPath = "biped/astrape/skill/bikeravnia_kataigis";

    //skills:
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIKERAVNIA_CHARGING;
    /**
     * Assigned inside buildAstrapeAnimations; null until the builder has run.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> KATAIGIS;
    public static AnimationManager.AnimationAccessor<AttackAnimation> NEFELI;

    //controlled as passives
    public static AnimationManager.AnimationAccessor<AttackAnimation> ASTRAPE_DYNA;
    /**
     * Typed as BasicAttackAnimation, unlike the skill attacks, because the builder casts its
     * result to that type.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> ASTRAPE_EIKON;
    public static AnimationManager.AnimationAccessor<AirSlashAnimation> ASTRAPE_IDLE_1;

    //builder:
    public static void buildAstrapeAnimations(AnimationManager.AnimationBuilder builder) {

        //==<skills>==
        //CHARGING BIKERAVNIA
        BIKERAVNIA_CHARGING = builder.nextAccessor(BikeravniaChargingPath, (accessor) -> {
            // Charging pose whose speed comes from the library's CHARGING source; its only event
            // is the client-side spark loop below, active from time 0 to 100.
            return (new StaticAnimation(0.15F, false, accessor,
                    Armatures.BIPED))
                    .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CHARGING)
                    .addEvents(new AnimationEvent[]{
                            AnimationEvent.InPeriodEvent.create(0.0F, 100f, (livingEntitypatch, animation, params) -> {
                                // The cast assumes the animated entity is a Player; any other
                                // entity type reaching this animation throws ClassCastException.
                                Player player = (Player) livingEntitypatch.getOriginal();

                                // Red and green get random additions from the player's
                                // RandomSource while blue stays at 255, so each spark gets its own
                                // tint; draws of 7 and 30 give (107, 230, 255).
                                int r = 100 + player.m_217043_().m_188503_(15);
                                int g = 200 + player.m_217043_().m_188503_(55);
                                int b = 255;

                                // A single offset means the particle engine spawns from one point
                                // near the joint instead of spreading along a list.
                                LinkedList<Vec3> offsets = new LinkedList<>();
                                offsets.add(new Vec3(-0.1, -0.1, -0.3));

                                Vec3 boxSize = new Vec3(0.15, 0.15, 0.15);

                                // Start of the arc is the "Tool_L" joint itself, read with 0.0 as
                                // the third argument and a zero offset.
                                Vec3 startAbs = JointModelCordReader.getModelWorldPosition(livingEntitypatch, livingEntitypatch.getArmature().searchJointByName("Tool_L"), 0.0F, new Vec3(0.0, 0.0, 0.0));

                                RandomSource random = player.m_217043_();

                                // The vertical component is scaled by 0.5, so the random direction
                                // tilts less up or down than it spreads sideways.
                                double rx = random.m_188500_() - 0.5;
                                double ry = (random.m_188500_() - 0.5) * 0.5;
                                double rz = random.m_188500_() - 0.5;
                                // m_82541_ is applied before scaling so the arc length is set by
                                // distance below rather than by the raw random components.
                                Vec3 offsetPos = (new Vec3(rx, ry, rz)).m_82541_();

                                // Arc length is 0.3 plus half of a random float draw; a draw of
                                // 0.4 gives 0.3 + 0.2 = 0.5.
                                float distance = 0.3F + (random.m_188501_() * 0.5F);

                                // The end point is the start plus the direction scaled by
                                // distance, and the emitter draws its lightning towards it.
                                Vec3 endAbs = startAbs.m_82549_(offsetPos.m_82490_(distance));

                                // Particle scale 1.0 here; the Nefeli cast below uses 1.5 for its
                                // bolt.
                                JointModelParticleEngine.generateParticles(
                                        player, "Tool_L", offsets, 1.0, boxSize, Vec3.f_82478_,
                                        new CircleLightningParticleEmitter(r, g, b, endAbs), 1.0F);

                            }, AnimationEvent.Side.CLIENT)
                    });
        });

        //NEFELI BIKERAVNIA
        NEFELI = builder.nextAccessor(BikeravniaNefeliPath, (accessor) -> {
            // First phase sits on toolR with Float.MAX_VALUE as its last timing value, second on
            // rootJoint for the main hand; the skill's effects come from the 0.12 event.
            return (AttackAnimation) (new AttackAnimation(0.15F, accessor,
                    Armatures.BIPED,
                    new AttackAnimation.Phase[]{new AttackAnimation.Phase(0.0F, 0.0F, 0.0F, 0.0F,
                            0.0F, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null), new AttackAnimation.Phase(InteractionHand.MAIN_HAND,
                            Armatures.BIPED.get().rootJoint, null)}))
                    .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {
                        // The play-speed modifier is used as a per-tick hook: it returns 1.0 on
                        // every path, so it never changes speed, and on the side where m_5776_ is
                        // false it returns before building any particles.
                        if (!entitypatch.getOriginal().m_9236_().m_5776_()) return 1.0f;

                        // The 0 to 0.13 window runs just past the 0.12 cast event, so sparks build
                        // on the tool right up to the release.
                        if (elapsedTime >= 0.0F && elapsedTime <= 0.13) {
                            Player player = ((Player) entitypatch.getOriginal());

                            int r = 100 + player.m_217043_().m_188503_(15);
                            int g = 200 + player.m_217043_().m_188503_(55);
                            int b = 255;

                            LinkedList<Vec3> offsets = new LinkedList<>();
                            offsets.add(new Vec3(-0.1, -0.1, -0.3));

                            Vec3 boxSize = new Vec3(0.15, 0.15, 0.15);

                            Vec3 startAbs = JointModelCordReader.getModelWorldPosition(entitypatch, entitypatch.getArmature().searchJointByName("Tool_L"), 0.0F, new Vec3(0.0, 0.0, 0.0));

                            RandomSource random = player.m_217043_();

                            double rx = random.m_188500_() - 0.5;
                            double ry = (random.m_188500_() - 0.5) * 0.5;
                            double rz = random.m_188500_() - 0.5;
                            Vec3 offsetPos = (new Vec3(rx, ry, rz)).m_82541_();

                            float distance = 0.3F + (random.m_188501_() * 0.5F);

                            Vec3 endAbs = startAbs.m_82549_(offsetPos.m_82490_(distance));

                            JointModelParticleEngine.generateParticles(
                                    player, "Tool_L", offsets, 1.0, boxSize, Vec3.f_82478_,
                                    new CircleLightningParticleEmitter(r, g, b, endAbs), 1.0F);
                        }
                        // Reached both inside and outside the spark window, keeping playback at
                        // normal speed.
                        return 1.0f;
                    })
                    .addEvents(new AnimationEvent[]{AnimationEvent.InTimeEvent.create(0.12f,  (livingEntitypatch, animation, params) -> {

                        // The event is registered for Side.BOTH, so it runs once on each side and
                        // picks its work by f_46443_.
                        Player player = (Player)livingEntitypatch.getOriginal();
                        Level level = player.m_9236_();

                        // The colour is drawn before the branch so the visual bolt and the server
                        // cloud each receive one.
                        int r = 100 + player.m_217043_().m_188503_(15);
                        int g = 200 + player.m_217043_().m_188503_(55);
                        int b = 255;

                        // The true branch only draws; the false branch casts the level to
                        // ServerLevel, so f_46443_ must be false only on the server for those
                        // casts to hold.
                        if(level.f_46443_) {

                            LinkedList<Vec3> offsets = new LinkedList<>();
                            offsets.add(new Vec3(-0.1, -0.1, -0.3));

                            Vec3 boxSize = new Vec3(0.15, 0.15, 0.15);

                            Vec3 startAbs = JointModelCordReader.getModelWorldPosition(livingEntitypatch, livingEntitypatch.getArmature().searchJointByName("Tool_L"), 0.0F, new Vec3(0.0, 0.0, 0.0));

                            // The bolt aims at a point 10 units straight above the tool joint
                            // rather than at a random nearby point.
                            Vec3 endAbs = startAbs.m_82520_(0, 10, 0);

                            JointModelParticleEngine.generateParticles(
                                    player, "Tool_L", offsets, 1.0, boxSize, Vec3.f_82478_,
                                    new CircleLightningParticleEmitter(r, g, b, endAbs), 1.5f);

                        } else {
                            // The impact sound plays on the server before the cloud is spawned, on
                            // the same ServerLevel cast.
                            SoundHelper.PlaySound(AstrapeInnateSkill.SuperLightningImpact, player, (ServerLevel) level);

                            // The lambda is the per-target callback of spawnElectricCloud: each
                            // call fires a homing spear from a random point above the caster. With
                            // draws of 5, 1 and 2, the offset is (2, 9, -1).
                            AstrapeFunctions.spawnElectricCloud((ServerLevel) player.m_9236_(), player, (ServerPlayerPatch) livingEntitypatch, target -> {
                                RandomSource rand = player.m_217043_();
                                double xOffset = rand.m_188503_(7)-3;
                                double yOffset = rand.m_188503_(3)+8;
                                double zOffset = rand.m_188503_(7)-3;
                                // The origin offset is added to the caster's current position,
                                // read when the callback runs, and 10f is passed as the last
                                // argument.
                                AstrapeFunctions.executeLightningSpearSimpleHoming((ServerLevel) player.m_9236_(), player.m_20182_().m_82520_(xOffset, yOffset, zOffset), player, target, 10f);
                            }, false, 20, 1500, 10, 5f, 0.75f, 0.3f, 10f, r, g, b);

                        }
                    }, AnimationEvent.Side.BOTH)});
        });

        //KATAIGIS BIKERAVNIA
        KATAIGIS = builder.nextAccessor(BikeravniaKataigisPath, (accessor) -> {
            // Same phase layout as Nefeli; only the timed event differs.
            return (AttackAnimation) (new AttackAnimation(0.15F, accessor,
                    Armatures.BIPED,
                    new AttackAnimation.Phase[]{new AttackAnimation.Phase(0.0F, 0.0F, 0.0F, 0.0F,
                            0.0F, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null),
                            new AttackAnimation.Phase(InteractionHand.MAIN_HAND,
                            Armatures.BIPED.get().rootJoint, null)}))
                    .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {
                        // Same client spark loop and constant 1.0 speed as the Nefeli modifier.
                        if (!entitypatch.getOriginal().m_9236_().m_5776_()) return 1.0f;

                        if (elapsedTime >= 0.0F && elapsedTime <= 0.13) {
                            Player player = ((Player) entitypatch.getOriginal());

                            int r = 100 + player.m_217043_().m_188503_(15);
                            int g = 200 + player.m_217043_().m_188503_(55);
                            int b = 255;

                            LinkedList<Vec3> offsets = new LinkedList<>();
                            offsets.add(new Vec3(-0.1, -0.1, -0.3));

                            Vec3 boxSize = new Vec3(0.15, 0.15, 0.15);

                            Vec3 startAbs = JointModelCordReader.getModelWorldPosition(entitypatch, entitypatch.getArmature().searchJointByName("Tool_L"), 0.0F, new Vec3(0.0, 0.0, 0.0));

                            RandomSource random = player.m_217043_();

                            double rx = random.m_188500_() - 0.5;
                            double ry = (random.m_188500_() - 0.5) * 0.5;
                            double rz = random.m_188500_() - 0.5;
                            Vec3 offsetPos = (new Vec3(rx, ry, rz)).m_82541_();

                            float distance = 0.3F + (random.m_188501_() * 0.5F);

                            Vec3 endAbs = startAbs.m_82549_(offsetPos.m_82490_(distance));

                            JointModelParticleEngine.generateParticles(
                                    player, "Tool_L", offsets, 1.0, boxSize, Vec3.f_82478_,
                                    new CircleLightningParticleEmitter(r, g, b, endAbs), 1.0F);
                        }
                        return 1.0f;
                    })
                    .addEvents(new AnimationEvent[]{AnimationEvent.InTimeEvent.create(0.12F, (livingEntitypatch, animation, params) -> {

                        // The cast point is read once, with 0.1 as the third argument, and
                        // captured by the helix callback so the helix base and the explosion above
                        // it share one origin.
                        Vec3 handCastCoord = JointModelCordReader.getModelWorldPosition(livingEntitypatch, livingEntitypatch.getArmature().searchJointByName("Tool_L"), 0.1F, Vec3.f_82478_);

                        // The event is Side.SERVER, so the patch's original is cast straight to
                        // ServerPlayer; another entity type here throws ClassCastException.
                        ServerPlayer player = (ServerPlayer) livingEntitypatch.getOriginal();
                        // Captured by value: the ionize centre and the final sound use where the
                        // player stood when this event fired, even if the callback runs at another
                        // time.
                        Vec3 position = player.m_20182_();
                        ServerLevel world = player.m_284548_();

                        // Read once here and passed unchanged to both area passes in the callback.
                        LivingEntity target = livingEntitypatch.getTarget();

                        int r = 100 + player.m_217043_().m_188503_(15);
                        int g = 200 + player.m_217043_().m_188503_(55);
                        int b = 255;

                        SoundHelper.PlaySound(AstrapeInnateSkill.ElectricHelix, player, world);

                        // One local feeds both the helix height and the explosion offsets, so the
                        // explosion stays at the helix top when this value changes.
                        int finalHelixHigh = 15;

                        // The trailing lambda holds the finale effects; every step in it reuses
                        // values captured here: handCastCoord, position, world, target and the
                        // colour.
                        AstrapeFunctions.executeElectricHelix(player.m_284548_(), handCastCoord, 35, 3, finalHelixHigh, 2f, 0.3, 1f, 2f, 15, r, g, b, runOnWorld -> {

                            //visual
                            AstrapeFunctions.executeFinalHelixExplosion(handCastCoord.m_82520_(0, finalHelixHigh, 0), 45, 30, r, g, b);

                            //main
                            AstrapeFunctions.ionizeEnvironment(player, world, position, 1540, 30f, 30f, 15, 0.2, 0.03, 3.2, r, g, b);


                            // The damaging explosion sits at the same point as the visual one, 15
                            // units above the cast point.
                            AstrapeFunctions.executeLightningExplosionEntity(player, handCastCoord.m_82520_(0, finalHelixHigh, 0), 20, 2f, 1f, 3f, 10f, 4f, 0.04f);

                            // First area pass over radius 30 with TargetMethod.BOTH: applies
                            // f_19597_ for 30 ticks at amplifier 10 and CONDUCTOR for 2000 ticks
                            // at amplifier 1, with the three flags false so ambient, particles and
                            // icon are all off.
                            EntityHelper.executeFunctionOnEntitiesAABB(player, world, 30f, EntityHelper.TargetMethod.BOTH, target, onLivingEntityArea -> {
                                onLivingEntityArea.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 10, false, false, false));
                                onLivingEntityArea.m_7292_(new MobEffectInstance(ElementsRegistryEffects.CONDUCTOR.get(), 2000, 1, false, false, false));
                            });

                            // Second pass over the same radius and target method runs after the
                            // effect pass, starting one lightning storm per entity found.
                            EntityHelper.executeFunctionOnEntitiesAABB(player, world, 30f, EntityHelper.TargetMethod.BOTH, target, onLivingEntityArea -> {
                                AstrapeFunctions.executeLightningStormEntity(onLivingEntityArea, player, 1, 20f, 0.25f, 2.5f);
                            });

                            // A null player passed to m_5594_ plays the sound for every nearby
                            // listener, the caster included, centred on the block at the captured
                            // position.
                            player.m_284548_().m_5594_(null, BlockPos.m_274446_(position), CataclysmicArsenalRegistrySounds.SUPER_LIGHTNING_IMPACT.get(), SoundSource.MASTER, 2f, 0.8f);

                            // Both overlays go only to the caster and use the same 30 value; the
                            // colour packet is sent before the noise packet.
                            ShaderSenderHelper.sendFilteredShader(player, HELIX_EXPLOSION_COLOR_EFFECT.toSTCPacket("helix_explosion_color_effect"), false, 30);
                            ShaderSenderHelper.sendFilteredShader(player, HELIX_EXPLOSION_CAST_EFFECT.toSTCPacket("helix_explosion_color_effect"), false, 30);

                            //ambient
                            SoundHelper.PlaySound(AstrapeInnateSkill.IonizedAmbiente, player, world);
                        });
                    }, AnimationEvent.Side.SERVER)});

        });
        //==</skills>==

        //==<controlled>==
        //EIKON AUTOMATIC CAST
        ASTRAPE_EIKON = builder.nextAccessor(AstrapeInternalActiveEikon, (accessor) -> {
            // The collider and its joint are both on toolL, the same side the particles and spear
            // use.
            return (BasicAttackAnimation) (new BasicAttackAnimation(
                    0.1F, 0.6F, 0.85F, 1.0F, new MultiOBBCollider(1, 0.01, 0.01, 0.01, 0, 0, 0),
                    Armatures.BIPED.get().toolL, accessor, Armatures.BIPED))
                    .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {
                        // Where m_5776_ is false, speed is halved between 0.12 and 0.5; the other
                        // branch slows the same window, so both sides stay in step.
                        if (!entitypatch.getOriginal().m_9236_().m_5776_()) {
                            if (elapsedTime >= 0.12F && elapsedTime <= 0.5F) {
                                return 0.5F;
                            }
                        } else {
                            // The spark window runs to 0.6, but the slowdown below stops at 0.5,
                            // so 0.5 to 0.6 plays at full speed while still sparking.
                            if (elapsedTime >= 0.12F && elapsedTime <= 0.6F) {

                                Player player = (Player)entitypatch.getOriginal();

                                int r = 100 + player.m_217043_().m_188503_(15);
                                int g = 200 + player.m_217043_().m_188503_(55);
                                int b = 255;

                                LinkedList<Vec3> offsets = new LinkedList<>();
                                offsets.add(new Vec3(-0.1, -0.1, -0.3));

                                // Unlike the other loops, this box has -1.0 as its height value.
                                Vec3 boxSize = new Vec3(0.15, -1.0, 0.15);

                                // The same RandomSource supplies the colour draws above and the
                                // jitter below.
                                RandomSource random = player.m_217043_();

                                //baselayer
                                Vec3 tipAnchor = JointModelCordReader.getModelWorldPosition(
                                        entitypatch,
                                        entitypatch.getArmature().searchJointByName("Tool_L"),
                                        0.0F,
                                        new Vec3(0, 1, 0)
                                );

                                // Each axis is jittered by (draw - 0.5) scaled by 0.3, scattering
                                // arc ends around the anchor rather than hitting one point.
                                Vec3 handPos = tipAnchor.m_82520_(
                                        (random.m_188500_() - 0.5) * 0.3,
                                        (random.m_188500_() - 0.5) * 0.3,
                                        (random.m_188500_() - 0.5) * 0.3
                                );

                                JointModelParticleEngine.generateParticles(
                                        player, "Tool_L", offsets, 1.0, boxSize, Vec3.f_82478_,
                                        new CircleLightningParticleEmitter(r, g, b, handPos), 1.0F);

                                // Returns 0.5 only up to 0.5; later ticks fall through to 1.0
                                // after spawning particles.
                                if (elapsedTime <= 0.5F) {
                                    return 0.5F;
                                }
                            }
                        }

                        // Reached outside both windows, and between 0.5 and 0.6 on the client.
                        return 1.0F;
                    })
                    .addEvents(new AnimationEvent[]{AnimationEvent.InTimeEvent.create(0.05F,  (livingEntitypatch, animation, params) -> {
                        // At 0.05 the event splits: the client may start a camera move, the server
                        // plays the cast sound.
                        Player player = (Player)livingEntitypatch.getOriginal();
                        if (player.m_9236_().f_46443_) {
                            // The camera transition only starts when the config allows it, and its
                            // type also comes from AstrapeConfigFile.
                            if (AstrapeConfigFile.IsAllowCamaraEikonEvent()) {
                                CameraControllerEvent.startTransition(
                                        "eikon_cast_astrape",
                                        new Vec3(0.8, 1.0, -1.5),
                                        -2.5f,
                                        -10f,
                                        CameraControllerEvent.CameraInterpolation.EASE_IN_OUT, 500, 1000, CameraControllerEvent.CameraInterpolation.EASE_OUT, 350, AstrapeConfigFile.CameraEikonEventType()
                                );
                            }
                        } else {
                            // A null player passed to m_6263_ plays the sound for all nearby
                            // listeners, at the caster's coordinates.
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    CataclysmicArsenalRegistrySounds.EIKON_SKILL.get(), SoundSource.PLAYERS, 0.5f, 0.9f);
                        }
                    }, AnimationEvent.Side.BOTH), AnimationEvent.InTimeEvent.create(0.90F,  (livingEntitypatch, animation, params) -> {
                        Player player = (Player)livingEntitypatch.getOriginal();
                        // The spear origin is the "Hand_L" joint read with 0.9 as the third
                        // argument, then lowered by one unit on y below.
                        Vec3 localHandCord = JointModelCordReader.getModelWorldPosition(livingEntitypatch, livingEntitypatch.getArmature().searchJointByName("Hand_L"), 0.9f, new Vec3(0, 0, 0));
                        // The callback receives a level and plays the EMP sound at the caster's
                        // position through it.
                        AstrapeFunctions.executeLightningSpear(player.m_9236_(), player, localHandCord.m_82520_(0, -1, 0), 0.2, level -> {
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    ModSounds.EMP_ACTIVATED.get(), SoundSource.PLAYERS, 1.0f, 0.8f);
                        });
                    }, AnimationEvent.Side.SERVER)});
        });
    }
}
