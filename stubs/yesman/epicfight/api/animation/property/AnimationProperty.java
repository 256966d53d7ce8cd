// Stand-in for Epic Fight: the keys of an animation's (and an attack phase's) properties.
package yesman.epicfight.api.animation.property;

import java.util.Set;

import net.minecraft.sounds.SoundEvent;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.ExtraDamageInstance;
import yesman.epicfight.world.damagesource.StunType;

public class AnimationProperty<T> {
    private final String name;

    protected AnimationProperty(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    /** The speed an animation plays at, from the speed it would have. */
    @FunctionalInterface
    public interface PlaybackSpeedModifier {
        float modify(DynamicAnimation self, LivingEntityPatch<?> entitypatch, float speed, float prevElapsedTime, float elapsedTime);
    }

    public static class StaticAnimationProperty<T> extends AnimationProperty<T> {
        public static final StaticAnimationProperty<PlaybackSpeedModifier> PLAY_SPEED_MODIFIER = new StaticAnimationProperty<>("play_speed_modifier");
        public static final StaticAnimationProperty<Object> POSE_MODIFIER = new StaticAnimationProperty<>("pose_modifier");

        private StaticAnimationProperty(String name) { super(name); }
    }

    /** Root-motion settings (the stand-in does not move entities by their animations). */
    public static class ActionAnimationProperty<T> extends AnimationProperty<T> {
        public static final ActionAnimationProperty<Object> COORD_GET = new ActionAnimationProperty<>("coord_get");
        public static final ActionAnimationProperty<Object> COORD_SET_BEGIN = new ActionAnimationProperty<>("coord_set_begin");
        public static final ActionAnimationProperty<Object> COORD_SET_TICK = new ActionAnimationProperty<>("coord_set_tick");
        public static final ActionAnimationProperty<Object> COORD_UPDATE_TIME = new ActionAnimationProperty<>("coord_update_time");
        public static final ActionAnimationProperty<Object> ENTITY_YROT_PROVIDER = new ActionAnimationProperty<>("entity_yrot_provider");
        public static final ActionAnimationProperty<Boolean> MOVE_VERTICAL = new ActionAnimationProperty<>("move_vertical");

        private ActionAnimationProperty(String name) { super(name); }
    }

    public static class AttackAnimationProperty<T> extends AnimationProperty<T> {
        /** The attack speed the animation's own timing is made for; it plays at (attack speed / this). */
        public static final AttackAnimationProperty<Float> BASIS_ATTACK_SPEED = new AttackAnimationProperty<>("basis_attack_speed");
        public static final AttackAnimationProperty<Integer> EXTRA_COLLIDERS = new AttackAnimationProperty<>("extra_colliders");
        public static final AttackAnimationProperty<Boolean> SYNC_CAMERA = new AttackAnimationProperty<>("sync_camera");

        private AttackAnimationProperty(String name) { super(name); }
    }

    public static class AttackPhaseProperty<T> extends AnimationProperty<T> {
        public static final AttackPhaseProperty<ValueModifier> DAMAGE_MODIFIER = new AttackPhaseProperty<>("damage_modifier");
        public static final AttackPhaseProperty<ValueModifier> IMPACT_MODIFIER = new AttackPhaseProperty<>("impact_modifier");
        public static final AttackPhaseProperty<ValueModifier> MAX_STRIKES_MODIFIER = new AttackPhaseProperty<>("max_strikes_modifier");
        public static final AttackPhaseProperty<ValueModifier> ARMOR_NEGATION_MODIFIER = new AttackPhaseProperty<>("armor_negation_modifier");
        public static final AttackPhaseProperty<Set<ExtraDamageInstance>> EXTRA_DAMAGE = new AttackPhaseProperty<>("extra_damage");
        public static final AttackPhaseProperty<StunType> STUN_TYPE = new AttackPhaseProperty<>("stun_type");
        public static final AttackPhaseProperty<Set<?>> SOURCE_TAG = new AttackPhaseProperty<>("source_tag");
        public static final AttackPhaseProperty<SoundEvent> HIT_SOUND = new AttackPhaseProperty<>("hit_sound");

        private AttackPhaseProperty(String name) { super(name); }
    }
}
