// Stand-in for Epic Fight: its own animations the weapons use (motions loop; attacks have one phase of plain timing), and its reusable animation parts.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AirSlashAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.DashAttackAnimation;
import yesman.epicfight.api.animation.types.LongHitAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.Vec3f;
import net.minecraft.world.entity.player.Player;

public class Animations {
    /** What an animator plays when it plays nothing. */
    public static final AnimationAccessor<StaticAnimation> EMPTY_ANIMATION = new AnimationAccessor<>(new ResourceLocation("epicfight", "empty")) {
        private final StaticAnimation empty = new StaticAnimation(0, true, this, Armatures.BIPED);

        @Override
        public StaticAnimation get() { return empty; }
    };

    public static AnimationAccessor<StaticAnimation> BIPED_HOLD_SPEAR, BIPED_WALK_SPEAR, BIPED_RUN_SPEAR, SPEAR_GUARD, SPEAR_GUARD_HIT;
    public static AnimationAccessor<StaticAnimation> BIPED_HOLD_GREATSWORD, BIPED_WALK_GREATSWORD, BIPED_RUN_GREATSWORD, GREATSWORD_GUARD, GREATSWORD_GUARD_HIT, GREATSWORD_GUARD_BREAK;
    public static AnimationAccessor<StaticAnimation> BIPED_COMMON_NEUTRALIZED, BIPED_ROLL_BACKWARD;
    public static AnimationAccessor<LongHitAnimation> BIPED_LANDING;
    public static AnimationAccessor<BasicAttackAnimation> SPEAR_TWOHAND_AUTO1, SPEAR_TWOHAND_AUTO2, SPEAR_MOUNT_ATTACK, TRIDENT_AUTO1, TRIDENT_AUTO2, TRIDENT_AUTO3, GREATSWORD_AUTO1, GREATSWORD_AUTO2;
    public static AnimationAccessor<DashAttackAnimation> SPEAR_DASH, GREATSWORD_DASH;
    public static AnimationAccessor<AirSlashAnimation> SPEAR_ONEHAND_AIR_SLASH, SPEAR_TWOHAND_AIR_SLASH, GREATSWORD_AIR_SLASH;
    public static AnimationAccessor<BasicAttackAnimation> FIST_AUTO1, FIST_AUTO2, FIST_AUTO3;
    public static AnimationAccessor<DashAttackAnimation> FIST_DASH;
    public static AnimationAccessor<AirSlashAnimation> FIST_AIR_SLASH;

    public static void build(AnimationBuilder builder) {
        BIPED_HOLD_SPEAR = motion(builder, "biped/living/hold_spear", true);
        BIPED_WALK_SPEAR = motion(builder, "biped/living/walk_spear", true);
        BIPED_RUN_SPEAR = motion(builder, "biped/living/run_spear", true);
        SPEAR_GUARD = motion(builder, "biped/skill/guard_spear", true);
        SPEAR_GUARD_HIT = motion(builder, "biped/skill/guard_spear_hit", false);
        BIPED_HOLD_GREATSWORD = motion(builder, "biped/living/hold_greatsword", true);
        BIPED_WALK_GREATSWORD = motion(builder, "biped/living/walk_greatsword", true);
        BIPED_RUN_GREATSWORD = motion(builder, "biped/living/run_greatsword", true);
        GREATSWORD_GUARD = motion(builder, "biped/skill/guard_greatsword", true);
        GREATSWORD_GUARD_HIT = motion(builder, "biped/skill/guard_greatsword_hit", false);
        GREATSWORD_GUARD_BREAK = motion(builder, "biped/skill/guard_greatsword_break", false);
        BIPED_COMMON_NEUTRALIZED = motion(builder, "biped/skill/common_neutralized", false);
        BIPED_LANDING = builder.nextAccessor("biped/living/landing", a -> new LongHitAnimation(0.08F, a, Armatures.BIPED));
        BIPED_ROLL_BACKWARD = motion(builder, "biped/skill/roll_backward", false);
        Joint toolR = Armatures.BIPED.get().toolR;
        SPEAR_TWOHAND_AUTO1 = builder.nextAccessor("biped/combat/spear_twohand_auto1", a -> new BasicAttackAnimation(0.1F, 0.2F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        SPEAR_TWOHAND_AUTO2 = builder.nextAccessor("biped/combat/spear_twohand_auto2", a -> new BasicAttackAnimation(0.1F, 0.2F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        SPEAR_MOUNT_ATTACK = builder.nextAccessor("biped/combat/spear_mount_attack", a -> new BasicAttackAnimation(0.1F, 0.2F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        TRIDENT_AUTO1 = builder.nextAccessor("biped/combat/trident_auto1", a -> new BasicAttackAnimation(0.1F, 0.2F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        TRIDENT_AUTO2 = builder.nextAccessor("biped/combat/trident_auto2", a -> new BasicAttackAnimation(0.1F, 0.2F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        TRIDENT_AUTO3 = builder.nextAccessor("biped/combat/trident_auto3", a -> new BasicAttackAnimation(0.1F, 0.2F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        GREATSWORD_AUTO1 = builder.nextAccessor("biped/combat/greatsword_auto1", a -> new BasicAttackAnimation(0.15F, 0.3F, 0.45F, 0.8F, null, toolR, a, Armatures.BIPED));
        GREATSWORD_AUTO2 = builder.nextAccessor("biped/combat/greatsword_auto2", a -> new BasicAttackAnimation(0.15F, 0.3F, 0.45F, 0.8F, null, toolR, a, Armatures.BIPED));
        SPEAR_DASH = builder.nextAccessor("biped/combat/spear_dash", a -> new DashAttackAnimation(0.1F, 0.15F, 0.3F, 0.6F, null, toolR, a, Armatures.BIPED));
        GREATSWORD_DASH = builder.nextAccessor("biped/combat/greatsword_dash", a -> new DashAttackAnimation(0.1F, 0.2F, 0.35F, 0.7F, null, toolR, a, Armatures.BIPED));
        SPEAR_ONEHAND_AIR_SLASH = builder.nextAccessor("biped/combat/spear_onehand_air_slash", a -> new AirSlashAnimation(0.1F, 0.15F, 0.3F, 0.5F, null, toolR, a, Armatures.BIPED));
        SPEAR_TWOHAND_AIR_SLASH = builder.nextAccessor("biped/combat/spear_twohand_air_slash", a -> new AirSlashAnimation(0.1F, 0.15F, 0.3F, 0.5F, null, toolR, a, Armatures.BIPED));
        GREATSWORD_AIR_SLASH = builder.nextAccessor("biped/combat/greatsword_air_slash", a -> new AirSlashAnimation(0.1F, 0.2F, 0.35F, 0.6F, null, toolR, a, Armatures.BIPED));
        FIST_AUTO1 = builder.nextAccessor("biped/combat/fist_auto1", a -> new BasicAttackAnimation(0.08F, 0.05F, 0.15F, 0.3F, null, toolR, a, Armatures.BIPED));
        FIST_AUTO2 = builder.nextAccessor("biped/combat/fist_auto2", a -> new BasicAttackAnimation(0.08F, 0.05F, 0.15F, 0.3F, null, toolR, a, Armatures.BIPED));
        FIST_AUTO3 = builder.nextAccessor("biped/combat/fist_auto3", a -> new BasicAttackAnimation(0.08F, 0.05F, 0.15F, 0.3F, null, toolR, a, Armatures.BIPED));
        FIST_DASH = builder.nextAccessor("biped/combat/fist_dash", a -> new DashAttackAnimation(0.06F, 0.05F, 0.15F, 0.3F, null, toolR, a, Armatures.BIPED));
        FIST_AIR_SLASH = builder.nextAccessor("biped/combat/fist_airslash", a -> new AirSlashAnimation(0.1F, 0.15F, 0.26F, 0.4F, null, toolR, a, Armatures.BIPED));
    }

    private static AnimationAccessor<StaticAnimation> motion(AnimationBuilder builder, String path, boolean repeat) {
        return builder.nextAccessor(path, a -> new StaticAnimation(0.15F, repeat, a, Armatures.BIPED));
    }

    public static class ReusableSources {
        /** Always plays at speed 1. */
        public static final AnimationProperty.PlaybackSpeedModifier CONSTANT_ONE = (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F;

        /** A charging pose holds still once it has played in (its first second). */
        public static final AnimationProperty.PlaybackSpeedModifier CHARGING = (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> elapsedTime < 1.0F ? 1.0F : 0.0F;

        /** Turns the upper body toward the attack's direction (a pose change: not drawn here). */
        public static final Object COMBO_ATTACK_DIRECTION_MODIFIER = new Object();

        /** Cracks the ground around a joint: params are the offset from the joint (Vec3f), the joint and the radius. */
        public static final AnimationEvent.Event FRACTURE_GROUND_SIMPLE = (entitypatch, animation, params) -> {
            // Only a player's patch cracks the ground in this stub; Epic Fight's own event does it
            // for any living entity.
            if (!(entitypatch.getOriginal() instanceof Player player)) return;
            Vec3 at = entitypatch.jointPosition((Joint) params[1], ((Vec3f) params[0]).toDoubleVector());
            LevelUtil.circleSlamFracture(player, player.m_9236_(), at, ((Number) params[2]).doubleValue(), false, false);
        };
    }
}
