// Stand-in for Epic Fight: something an animation does at a time (InTimeEvent) or every tick of a span (InPeriodEvent), on a side.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class AnimationEvent {
    public enum Side {
        CLIENT, SERVER, BOTH;

        public boolean covers(boolean clientSide) { return this == BOTH || (this == CLIENT) == clientSide; }
    }

    @FunctionalInterface
    public interface Event {
        void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, Object[] params);
    }

    protected final Event event;
    protected final Side side;
    private Object[] params = new Object[0];

    protected AnimationEvent(Event event, Side side) {
        this.event = event;
        this.side = side;
    }

    public AnimationEvent params(Object... params) {
        this.params = params;
        return this;
    }

    /** The latest time this event acts at. */
    public abstract float lastTime();

    /** Called each tick the animation advances from prev to now (seconds). */
    public abstract void tick(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation, float prev, float now);

    protected void fire(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation) {
        if (side.covers(patch.isLogicalClient())) event.fire(patch, animation, params);
    }

    public static class InTimeEvent extends AnimationEvent {
        private final float time;

        private InTimeEvent(float time, Event event, Side side) {
            super(event, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, Event event, Side side) { return new InTimeEvent(time, event, side); }

        @Override
        public float lastTime() { return time; }

        @Override
        public void tick(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation, float prev, float now) {
            if ((prev < time || prev == 0 && time == 0) && now >= time) fire(patch, animation);
        }
    }

    public static class InPeriodEvent extends AnimationEvent {
        private final float start, end;

        private InPeriodEvent(float start, float end, Event event, Side side) {
            super(event, side);
            this.start = start;
            this.end = end;
        }

        public static InPeriodEvent create(float start, float end, Event event, Side side) { return new InPeriodEvent(start, end, event, side); }

        @Override
        public float lastTime() { return end; }

        @Override
        public void tick(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation, float prev, float now) {
            if (now >= start && prev <= end) fire(patch, animation);
        }
    }
}
