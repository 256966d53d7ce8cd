// Stand-in for Epic Fight: the animation registry; mods add animations through AnimationRegistryEvent builders.
package yesman.epicfight.api.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<?>> ANIMATIONS = new ConcurrentHashMap<>();

    public static AnimationAccessor<?> byKey(ResourceLocation id) { return ANIMATIONS.get(id); }

    /** The handle of one animation, resolved once its builder has made it. */
    public static class AnimationAccessor<A extends StaticAnimation> implements AssetAccessor<A> {
        private final ResourceLocation id;
        private A animation;

        public AnimationAccessor(ResourceLocation id) { this.id = id; }

        @Override
        public A get() {
            if (animation == null) throw new IllegalStateException("Animation " + id + " is not built yet");
            return animation;
        }

        @Override
        public ResourceLocation registryName() { return id; }

        @Override
        public String toString() { return id.toString(); }
    }

    public static class AnimationBuilder {
        private final String namespace;

        AnimationBuilder(String namespace) { this.namespace = namespace; }

        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            AnimationAccessor<A> accessor = new AnimationAccessor<>(new ResourceLocation(namespace, path));
            accessor.animation = factory.apply(accessor);
            ANIMATIONS.put(accessor.registryName(), accessor);
            return accessor;
        }
    }

    /** Fired on the mod bus when animations are registered. */
    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String namespace, Consumer<AnimationBuilder> build) { build.accept(new AnimationBuilder(namespace)); }
    }
}
