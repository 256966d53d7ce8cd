// Stand-in for Minecraft: a registry read by id or key; its entries are looked up where they live (e.g. a Forge registry).
package net.minecraft.core;

import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Function<ResourceLocation, T> lookup;

    public Registry(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> lookup) {
        this.key = key;
        this.lookup = lookup;
    }

    @Nullable
    public T m_7745_(ResourceLocation id) { return lookup.apply(id); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> entry) {
        T value = m_7745_(entry.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key + ": " + entry);
        return new Holder.Reference<>(entry, value, Set.of());
    }
}
