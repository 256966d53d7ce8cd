// Stand-in for Epic Fight: an animation: its properties and timed events (there is no pose data here).
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;

public abstract class DynamicAnimation {
    /** What a stand-in animation lasts after its last event or phase (no key frames are loaded). */
    public static final float TAIL = 0.25F;
    protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
    protected final List<AnimationEvent> events = new ArrayList<>();
    protected final float transitionTime;
    protected final boolean repeat;

    protected DynamicAnimation(float transitionTime, boolean repeat) {
        this.transitionTime = transitionTime;
        this.repeat = repeat;
    }

    @SuppressWarnings("unchecked")
    public <V> V getProperty(AnimationProperty<V> key) { return (V) properties.get(key); }

    public boolean isRepeat() { return repeat; }

    public boolean isBasicAttackAnimation() { return false; }

    public List<AnimationEvent> getEvents() { return events; }

    /** Times from here on stand for "never" (an open-ended phase). */
    protected static final float NEVER = 1.0E6F;

    /** The stand-in's rule: until the last event plus a short tail. */
    public float getTotalTime() {
        return (float) events.stream().mapToDouble(AnimationEvent::lastTime).filter(t -> t < NEVER).max().orElse(0) + TAIL;
    }
}
