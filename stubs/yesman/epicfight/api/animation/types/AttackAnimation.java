// Stand-in for Epic Fight: an attack animation in phases; in a phase's contact window the entities in front are hit once.
package yesman.epicfight.api.animation.types;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;

public class AttackAnimation extends StaticAnimation {
    public final Phase[] phases;

    public AttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, false, accessor, armature);
        this.phases = phases;
    }

    public AttackAnimation(float transitionTime, float antic, float preDelay, float contact, float recovery, Collider collider, Joint joint, AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, accessor, armature, new Phase(0.0F, antic, preDelay, contact, recovery, Float.MAX_VALUE, joint, collider));
    }

    /** An attack-phase property given to the animation goes to every phase. */
    @Override
    public <V, A extends StaticAnimation> A addProperty(AnimationProperty<V> key, V value) {
        if (key instanceof AnimationProperty.AttackPhaseProperty<V> phaseKey) {
            for (Phase phase : phases) phase.addProperty(phaseKey, value);
        }
        return super.addProperty(key, value);
    }

    /** The phase at the time: the last one that has started. */
    public Phase getPhaseByTime(float time) {
        Phase current = phases[0];
        for (Phase phase : phases) if (phase.start <= time) current = phase;
        return current;
    }

    /** 0 before the pre-delay, 1 until contact, 2 in contact, 3 from recovery on. */
    public int getState(float time) {
        Phase phase = getPhaseByTime(time);
        return time < phase.preDelay ? 0 : time < phase.contact ? 1 : time < phase.recovery ? 2 : 3;
    }

    /**
     * Length in this stub is the latest finite phase time plus TAIL, kept at least the events'
     * length, unlike Epic Fight, which takes it from the loaded clip. Times at or past NEVER count
     * as unset, so Float.MAX_VALUE is skipped. For example, phase times of 0, 0.2, 0.2, 0.3, 0.6
     * and an end of Float.MAX_VALUE give 0.6 + 0.25 = 0.85.
     */
    @Override
    public float getTotalTime() {
        float last = 0;
        for (Phase phase : phases) {
            for (float t : new float[]{phase.start, phase.antic, phase.preDelay, phase.contact, phase.recovery, phase.end}) if (t < NEVER) last = Math.max(last, t);
        }
        return Math.max(super.getTotalTime(), last + TAIL);
    }

    public static class Phase {
        public final float start, antic, preDelay, contact, recovery, end;
        public final InteractionHand hand;
        public final Joint joint;
        public final Collider collider;
        private final Map<AnimationProperty.AttackPhaseProperty<?>, Object> properties = new HashMap<>();

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, Joint joint, Collider collider) {
            this(start, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND, joint, collider);
        }

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, Joint joint, Collider collider) {
            this.start = start;
            this.antic = antic;
            this.preDelay = preDelay;
            this.contact = contact;
            this.recovery = recovery;
            this.end = end;
            this.hand = hand;
            this.joint = joint;
            this.collider = collider;
        }

        /** A phase with no timing of its own (it never starts a contact window). */
        public Phase(InteractionHand hand, Joint joint, Collider collider) {
            this(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, hand, joint, collider);
        }

        public <V> Phase addProperty(AnimationProperty.AttackPhaseProperty<V> key, V value) {
            properties.put(key, value);
            return this;
        }

        public void addProperties(Collection<? extends Map.Entry<AnimationProperty.AttackPhaseProperty<?>, Object>> entries) {
            for (Map.Entry<AnimationProperty.AttackPhaseProperty<?>, Object> entry : entries) properties.put(entry.getKey(), entry.getValue());
        }

        @SuppressWarnings("unchecked")
        public <V> V getProperty(AnimationProperty.AttackPhaseProperty<V> key) { return (V) properties.get(key); }
    }
}
