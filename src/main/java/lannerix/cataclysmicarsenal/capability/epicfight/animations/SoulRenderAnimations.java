/*
 * Registers five Epic Fight animations for the soul render weapon through one builder call and
 * stores each under a public static accessor. Each accessor comes from builder.nextAccessor, which
 * pairs an asset path constant with a factory lambda that sets up phases, colliders and
 * properties. Two animations also carry behaviour. SOUL_SURGE runs a server-side event that
 * strikes and spawns a particle ring. The idle animation's play-speed modifier acts as an effect
 * timeline keyed on elapsed time, and it shares a guard entry in the entity's persistent data with
 * SoulRenderPassiveSkill so its burst fires once per pass.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.animations;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.system.functions.SoulRenderFunctions;
import lannerix.cataclysmicarsenal.system.passives.SoulRenderPassiveSkill;
import lannerix.cataclysmicarsenal.utilities.CataclysmicArsenalServerUtilities;
import lannerix.sl.epicfight.model.JointModelCordReader;
import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.util.helper.sound.SoundHelper;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;

/**
 * Holds only static state; every accessor field stays null until buildSoulRenderAnimations has
 * run.
 */
public class SoulRenderAnimations {
    private final static String SoulRenderChargingPath = "biped/soul_render/skill/charged_soul_render";
    private final static String SoulWrathPath = "biped/soul_render/skill/soul_wrath";
    private final static String SoulFieldsPath = "biped/soul_render/skill/soul_fields";
    private final static String SoulSurgePath = "biped/soul_render/skill/soul_surge";
    private final static String SoulRenderIdleOne = "biped/soul_render/idle/soul_idle_one";

    public static AnimationManager.AnimationAccessor<StaticAnimation> SOUL_RENDER_CHARGING;

    /**
     * The three attack accessors are typed as AttackAnimation, which is why each factory lambda
     * casts the result of its addProperty chain back to that type.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> SOUL_WRATH;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SOUL_FIELDS;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SOUL_SURGE;

    public static AnimationManager.AnimationAccessor<StaticAnimation> SOUL_RENDER_IDLE_ONE;

    /**
     * Must run once with the builder before any accessor is read. Each attack animation has two
     * phases: a timed phase with its own joint and collider or null, then a main-hand phase on the
     * root joint. SOUL_WRATH multiplies damage by 1.5 with a four-part box collider. SOUL_FIELDS
     * uses the right tool joint and no collider. SOUL_SURGE doubles damage and max strikes and
     * traces the target's location and rotation across the 0 to 0.25 coordinate-update window. Its
     * event is set for 0.0 to 1.0 inside the 0.0 to 2.55 time pair.
     */
    public static void buildSoulRenderAnimations(AnimationManager.AnimationBuilder builder) {
        /*
        ---------------------------------------------
                        CHARGING
        ---------------------------------------------
        */

        SOUL_RENDER_CHARGING = builder.nextAccessor(SoulRenderChargingPath, accessor ->  new StaticAnimation(0.15f, false, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CHARGING));

        /*
        ---------------------------------------------
                            SOUL WRATH
        ---------------------------------------------
        */
        SOUL_WRATH = builder.nextAccessor(SoulWrathPath, accessor -> (AttackAnimation) new AttackAnimation(0.15f, accessor, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, 0.0F, 0.36F, 0.42F, 1.0F, Float.MAX_VALUE, Armatures.BIPED.get().rootJoint, new MultiOBBCollider(4, 4.0D, 1.5D, 4.0D, 0.0D, 1.75D, 0.0D)),
                new AttackAnimation.Phase(InteractionHand.MAIN_HAND, Armatures.BIPED.get().rootJoint, null))
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5f))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CONSTANT_ONE)
        );

        /*
        ---------------------------------------------
                            SOUL FIELDS
        ---------------------------------------------
        */
        SOUL_FIELDS = builder.nextAccessor(SoulFieldsPath, accessor -> (AttackAnimation) new AttackAnimation(0.15f, accessor, Armatures.BIPED,
                                new AttackAnimation.Phase(0.0F, 0.0F, 0.3F, 0.36F, 1.0F, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null),
                                new AttackAnimation.Phase(InteractionHand.MAIN_HAND, Armatures.BIPED.get().rootJoint, null))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CONSTANT_ONE)
        );

        /*
        ---------------------------------------------
                            SOUL SURGE
        ---------------------------------------------
        */
        SOUL_SURGE = builder.nextAccessor(SoulSurgePath, accessor -> (AttackAnimation) new AttackAnimation(
                        0.15f, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0F, 0.0F, 0.0F, 0.4F, 1.0F, Float.MAX_VALUE, Armatures.BIPED.get().rootJoint, new MultiOBBCollider(4, 1.5D, 1.2D, 1.5D, 0.0D, 1.25D, 0.0D)),
                        new AttackAnimation.Phase(InteractionHand.MAIN_HAND, Armatures.BIPED.get().rootJoint, new MultiOBBCollider(4, 1.5D, 1.2D, 1.5D, 0.0D, 1.25D, 0.0D))
                        )
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(2.0F))
                        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.multiplier(2.0F))
                        .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F)
                        .addProperty(AnimationProperty.AttackAnimationProperty.EXTRA_COLLIDERS, 4)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_UPDATE_TIME, TimePairList.create(0F, 0.25F))
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_GET, MoveCoordFunctions.MODEL_COORD)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, false)
                        .addProperty(AnimationProperty.StaticAnimationProperty.POSE_MODIFIER, Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)

                        .newTimePair(0.0F, 2.55F)
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.0F, 1.0F, (entitypatch, animation, params) -> {

                            // Attack windmill halberd
                            SoulRenderFunctions.StrikeWindmillHalberd(
                                    entitypatch.getOriginal().m_9236_(),
                                    entitypatch.getOriginal(),
                                    3,
                                    1,
                                    1.0D,
                                    0.3D,
                                    0.1d,
                                    3
                            );

                            // Runs after StrikeWindmillHalberd on every call of the event and
                            // centres a particle ring 1.5 above the attacker's feet. The
                            // ServerLevel cast matches the event being registered for the SERVER
                            // side only.
                            CataclysmicArsenalServerUtilities.MakeRingParticleRush(entitypatch.getOriginal().m_146908_(), 0.0f, 40, 85, 236, 204, 1, 25.0f, (float) entitypatch.getOriginal().m_20185_(), (float) entitypatch.getOriginal().m_20186_() + 1.5f, (float) entitypatch.getOriginal().m_20189_(), (ServerLevel) entitypatch.getOriginal().m_9236_(), entitypatch.getOriginal());
                        }, AnimationEvent.Side.SERVER))

                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) ->{

                            // Returns 1.0 on every call and ignores its parameters, so the surge
                            // always plays at normal speed.
                            return 1.0F;
                        })
        );

        /*
        ---------------------------------------------
                            IDLE ONE
        ---------------------------------------------
        */
        SOUL_RENDER_IDLE_ONE = builder.nextAccessor(SoulRenderIdleOne, accessor ->
                new StaticAnimation(0.15f, false, accessor, Armatures.BIPED)
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) ->{

                            if (entityPatch.getOriginal().m_9236_().f_46443_)
                                return 1.0F;

                            // serverLevel is needed only for the beacon sound and the shockwave
                            // particles in the 3.0–3.2 window. The other particles go out as
                            // packets through SLLibraryNetwork.sendToAll.
                            ServerLevel serverLevel = (ServerLevel)entityPatch.getOriginal().m_9236_();
                            // This is any living entity; the sound below
                            // plays only for a player.
                            LivingEntity entity = entityPatch.getOriginal();

                            // Elapsed time picks the stage. Before 1.1 the modifier draws a rising
                            // spiral, until 3.0 a point near the head, until 3.2 a one-time burst,
                            // and after that it resets the guard. Each call spawns only what its
                            // stage spawns, so particle density follows how often the modifier is
                            // evaluated.
                            if (elapsedTime < 1.1f){
                                // chargePct rises linearly from 0 toward 1 across the window. For
                                // example, at elapsed time 0.55 it is 0.5, which gives a yOffset
                                // of 0.8.
                                float chargePct = elapsedTime / 1.1f;
                                // The angle grows by 6 radians per unit of time, so one turn takes
                                // about 1.05 units (2π/6) and the window covers just over one
                                // turn. At 0.5 the angle is 3.0, which gives offsets of about x
                                // -0.79 and z 0.11.
                                float angle = elapsedTime * 6.0f;
                                double radius = 0.8;
                                double xOffset = Math.cos(angle) * radius;
                                double zOffset = Math.sin(angle) * radius;
                                // The height climbs to 1.6 at the end of the window, the same
                                // height the burst later uses as its centre.
                                double yOffset = chargePct * 1.6;

                                Vec3 pos = entity.m_20182_();
                                // One particle per call, sent to all clients, so the spiral is
                                // traced point by point across successive calls.
                                SLLibraryNetwork.sendToAll(new STCParticlePacket(
                                        pos.f_82479_ + xOffset,
                                        pos.f_82480_ + yOffset,
                                        pos.f_82481_ + zOffset,
                                        0.0, 0.01, 0.0, // Ligera velocidad
                                        ParticleTypes.f_123746_
                                ));
                            }
                            else if (elapsedTime < 3.0f){
                                
                                // The wobbling offset is passed with the Head joint and the
                                // current elapsed time, and the returned world position is where
                                // the particle appears. At 2.0 the offset is about (0.29, -0.15,
                                // -1.0).
                                Vec3 eyePos = JointModelCordReader.getModelWorldPosition(entityPatch, entityPatch.getArmature().searchJointByName("Head"), elapsedTime, new Vec3(Math.cos(elapsedTime * 3.0f) * 0.3, Math.sin(elapsedTime * 2.0f) * 0.2, -1.0));
                                // Zero velocity, so each point stays where it spawns.
                                SLLibraryNetwork.sendToAll(new STCParticlePacket(
                                        eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_,
                                        0.0, 0.0, 0.0,
                                        ParticleTypes.f_123746_
                                ));
                            }
                            else if (elapsedTime < 3.2f){
                                // The key comes from SoulRenderPassiveSkill, so this idle and that
                                // skill use the same persistent entry.
                                CompoundTag data = entity.getPersistentData();
                                String guard = SoulRenderPassiveSkill.getSoulExplosionIdle();

                                if (!data.m_128471_(guard)){
                                    data.m_128379_(guard, true);

                                    // Explosión de partículas
                                    Vec3 pos = entity.m_20182_().m_82520_(0, 1.6, 0);
                                    // Forty particles leave one point 1.6 above the feet, each
                                    // with its own random direction and speed.
                                    for (int i = 0; i < 40; i++){
                                        // theta is the azimuth across 0 to 2π and phi the polar angle
                                        // across 0 to π; the three components below turn them into
                                        // a direction on a sphere, scaled by a speed between 0.2
                                        // and 0.5.
                                        double theta = Math.random() * Math.PI * 2;
                                        double phi = Math.random() * Math.PI;
                                        double speedMultiplier = 0.2 + Math.random() * 0.3;
                                        // For example, phi π/2, theta 0 and speed 0.3 give a
                                        // velocity of (0.3, about 0, 0), straight along x.
                                        double vx = Math.sin(phi) * Math.cos(theta) * speedMultiplier;
                                        double vy = Math.cos(phi) * speedMultiplier;
                                        double vz = Math.sin(phi) * Math.sin(theta) * speedMultiplier;

                                        // Every burst particle starts at the same position and
                                        // differs only in velocity.
                                        SLLibraryNetwork.sendToAll(new STCParticlePacket(
                                                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                                                vx, vy, vz, // Velocidad en todas direcciones
                                                ParticleTypes.f_123746_
                                        ));
                                    }

                                    // Adds a ring 2.0 above the feet. Its last float argument is
                                    // -90 degrees converted to radians, about -1.571.
                                    CataclysmicArsenalServerUtilities.MakeRingParticle(0.0f, 0.0f, 40, 86, 236, 204, 1, 10.0f, (float) entity.m_20185_(), (float) entity.m_20186_() + 2.0f, (float) entity.m_20189_(), -90 * (float) (Math.PI / 180.0), (ServerLevel) entity.m_9236_(), entity);

                                    // Efecto de sonido épico
                                    if (entity instanceof Player player) SoundHelper.PlaySound(ResourceLocation.fromNamespaceAndPath("minecraft", "block.beacon.power_select"), player, serverLevel);

                                    // Efecto de ondas de choque
                                    for (int ring = 0; ring < 3; ring++){
                                        // Three rings with radii 1.0, 1.5 and 2.0, each of 30
                                        // points, give 90 particles in total.
                                        float radius = 1.0f + ring * 0.5f;
                                        int particles = 30;

                                        for (int i = 0; i < particles; i++){
                                            // The angle steps by 2π/30, which is 12 degrees. As i
                                            // runs from 0 to 29 the points cover the full circle
                                            // without repeating the first point.
                                            float ang = (float)(i * 2 * Math.PI / particles);
                                            double ox = Math.cos(ang) * radius;
                                            double oz = Math.sin(ang) * radius;
                                            // Each point starts 0.5 to 1.0 above a centre that is
                                            // already 1.6 up, so 2.1 to 2.6 above the feet.
                                            double oy = 0.5 + Math.random() * 0.5;
                                            double spd = 0.05 + Math.random() * 0.1;

                                            // Each point spawns one particle drifting outward at
                                            // 2% of its offset, e.g. 0.04 per tick on the 2.0
                                            // ring, with a random upward speed from 0.05 to 0.15
                                            // (a count of 0 takes the offsets as its motion).
                                            serverLevel.m_8767_(ParticleTypes.f_123745_,
                                                    pos.f_82479_ + ox, pos.f_82480_ + oy, pos.f_82481_ + oz,
                                                    0, ox * 0.02, spd, oz * 0.02, 1.0);
                                        }
                                    }
                                }
                            }
                            else {
                                // Past 3.2, every call clears the shared entry if it is set. This
                                // lets the burst fire again when elapsed time next falls in the
                                // 3.0–3.2 window.
                                CompoundTag data = entity.getPersistentData();
                                String guard = SoulRenderPassiveSkill.getSoulExplosionIdle();
                                if (data.m_128471_(guard)){
                                    data.m_128379_(guard, false);
                                }
                            }

                            // Every branch ends here, so the speed is always 1.0. The modifier
                            // serves only to drive the effects above.
                            return 1.0F;
                        })
        );
    }
}
