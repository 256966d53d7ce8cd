/*
 * Builds the three Shredder skill attacks. SHREDDER_IMPACT is a short hit that, at time 0.1 on the
 * server, pushes nearby entities outward if the attacker has a target. SHREDDER_LATERAL and
 * SHREDDER_VERTICAL track their target's location and use the play-speed modifier as a per-frame
 * server hook. While the first entity actually hit is alive, that hook applies a cut effect and
 * snaps the entity to a point in front of the right-hand tool joint, clearing its motion. The
 * accessors are null until buildShredderAnimations runs.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.animations;

import com.github.L_Ender.cataclysm.init.ModSounds;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.system.functions.ShredderFunctions;
import lannerix.sl.epicfight.model.JointModelCordReader;
import lannerix.sl.library.util.helper.entity.EntityHelper;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.gameasset.Armatures;

public class ShredderAnimations {
    private static final String ShredderImpact = "biped/shredder/skill/shredder_impact";
    private static final String ShredderLateral = "biped/shredder/skill/shredder_lateral";
    private static final String ShredderVertical = "biped/shredder/skill/shredder_vertical";
    public static AnimationManager.AnimationAccessor<AttackAnimation> SHREDDER_IMPACT;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SHREDDER_LATERAL;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SHREDDER_VERTICAL;

    public static void buildShredderAnimations(AnimationManager.AnimationBuilder builder) {
        // The constructor arguments after 0.08 are the phase times: antic 0, pre-delay 0.15,
        // contact 0.25 and recovery 0.45. The null collider is passed as given.
        SHREDDER_IMPACT = builder.nextAccessor(ShredderImpact, accessor -> (AttackAnimation) new AttackAnimation(0.08f
                , 0.0f, 0.15f, 0.25f, 0.45f, null
                , Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.HIT_SOUND, ModSounds.SHREDDER_START.get())
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 2.4F)
                .addProperty(AnimationProperty.AttackAnimationProperty.SYNC_CAMERA, true)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.3F)
                .addEvents(AnimationEvent.InTimeEvent.create(0.1F, (entitypatch, animation, params) -> {
                    // The push only happens when the patch reports a current target. Without one,
                    // nearby entities are left alone.
                    LivingEntity target = entitypatch.getTarget();
                    if(target != null) {
                        Player caster = (Player) entitypatch.getOriginal();
                        Level level = caster.m_9236_();
                        // Push nearby entities away from the caster
                        EntityHelper.executeFunctionOnEntitiesExcluderAABB(caster, level, 3.5F, EntityHelper.TargetMethod.ALL, null, entity -> {
                            // The push is the unit vector from caster to entity, scaled to 0.2. An
                            // entity 3 blocks due east gets a horizontal (0.2, 0) plus a fixed
                            // upward 0.1.
                            Vec3 push = entity.m_20182_().m_82546_(caster.m_20182_()).m_82541_().m_82490_(0.2);
                            // Only the horizontal parts of the scaled vector are used; the
                            // vertical part is always 0.1.
                            entity.m_5997_(push.f_82479_, 0.1, push.f_82481_);
                        });
                    }
                }, AnimationEvent.Side.SERVER)));
        // Lateral and vertical share the same phase times and movement setup. They differ in
        // speed, cut strength and how far below the blade the target is held.
        SHREDDER_LATERAL = builder.nextAccessor(ShredderLateral, accessor -> (AttackAnimation) new AttackAnimation(-0.1f
                , 0.0f, 0.04f, 0.05f, 0.4f, null
                , Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 2.4F)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, null)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER, MoveCoordFunctions.LOOK_DEST)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {
                    // Clients only get the 1.0 speed; moving the target and applying damage
                    // effects are left to the server.
                    if(entitypatch.getOriginal().m_9236_().f_46443_) return 1F;
                    Player caster = (Player) entitypatch.getOriginal();
                    // Only index 0 is held, so when several entities are hit, the rest are not
                    // pinned.
                    List<LivingEntity> hurtEntities = entitypatch.getCurrentlyActuallyHitEntities();
                    if(!hurtEntities.isEmpty()) {
                        LivingEntity target = hurtEntities.get(0);
                        if(!target.m_6084_()) return 1F;
                        // Keep the hit target pinned to the blade
                        Vec3 bladeWorldPos = JointModelCordReader.getModelWorldPosition(entitypatch, entitypatch.getArmature().searchJointByName("Tool_R"), 0.0f, new Vec3(0.0, 0.0, -1.0));
                        Level level = caster.m_9236_();
                        ShredderFunctions.ShredderSimpleCutEffect(level, target, caster, 7.5f);

                        // Runs on every frame while the target lives, which keeps it attached to
                        // the blade. The blade point is the Tool_R joint with a local offset of
                        // (0, 0, -1). The target is placed 1 block below that point, and the next
                        // line zeroes its motion so it does not drift between frames.
                        target.m_6021_(bladeWorldPos.f_82479_, bladeWorldPos.f_82480_ - 1, bladeWorldPos.f_82481_);
                        target.m_20256_(Vec3.f_82478_);
                    }
                    return 1F;
                }));
        SHREDDER_VERTICAL = builder.nextAccessor(ShredderVertical, accessor -> (AttackAnimation) new AttackAnimation(-0.1f
                , 0.0f, 0.04f, 0.05f, 0.4f, null
                , Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, null)
                .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_LOCATION_ROTATION)
                .addProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER, MoveCoordFunctions.LOOK_DEST)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> {
                    // Same per-frame hook as SHREDDER_LATERAL, but the speed is 0.75 on both
                    // sides.
                    if(entitypatch.getOriginal().m_9236_().f_46443_) return 0.75f;
                    Player caster = (Player)entitypatch.getOriginal();
                    List<LivingEntity> hurtEntities = entitypatch.getCurrentlyActuallyHitEntities();
                    Level level = caster.m_9236_();
                    if(!hurtEntities.isEmpty()){
                        LivingEntity target = hurtEntities.get(0);
                        // Here the target is also null-checked, and a dead target is skipped
                        // instead of ending the call early. Either way the return value is still
                        // 0.75.
                        if (target != null && target.m_6084_()){
                            Vec3 bladeWorldPos = JointModelCordReader.getModelWorldPosition(entitypatch, entitypatch.getArmature().searchJointByName("Tool_R"), 0.0f, new Vec3(0.0, 0.0, -1.0));
                            ShredderFunctions.ShredderSimpleCutEffect(level, target, caster, 6.5f);
                            // The target is held 0.5 below the blade point, compared with 1 for
                            // the lateral cut, and the cut strength is 6.5.
                            target.m_6021_(bladeWorldPos.f_82479_, bladeWorldPos.f_82480_ - 0.5f, bladeWorldPos.f_82481_);
                            target.m_20256_(Vec3.f_82478_);
                        }
                    }
                    return 0.75f;
                }));
    }
}
