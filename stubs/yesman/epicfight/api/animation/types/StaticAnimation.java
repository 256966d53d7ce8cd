// Stand-in for Epic Fight: an animation registered under an accessor, for an armature.
package yesman.epicfight.api.animation.types;

import java.util.Collections;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class StaticAnimation extends DynamicAnimation {
    protected final AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor;
    protected final AssetAccessor<? extends Armature> armature;

    public StaticAnimation(float transitionTime, boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, repeat);
        this.accessor = accessor;
        this.armature = armature;
    }

    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getAccessor() { return accessor; }

    @SuppressWarnings("unchecked")
    public <V, A extends StaticAnimation> A addProperty(AnimationProperty<V> key, V value) {
        properties.put(key, value);
        return (A) this;
    }

    @SuppressWarnings("unchecked")
    public <A extends StaticAnimation> A addEvents(AnimationEvent... events) {
        Collections.addAll(this.events, events);
        return (A) this;
    }

    /** A span of the animation a state applies in (the stand-in keeps no entity states). */
    @SuppressWarnings("unchecked")
    public <A extends StaticAnimation> A newTimePair(float begin, float end) { return (A) this; }

    /** A main-frame animation takes the whole body; looping hold / idle poses do not. */
    public boolean isMainFrameAnimation() { return !repeat; }

    @Override
    public String toString() { return String.valueOf(accessor == null ? "animation" : accessor.registryName()); }
}
