// Stand-in for Minecraft: the key of an entry in a registry (the registry's id and the entry's id).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    private static final ResourceLocation ROOT = ResourceLocation.parse("root");

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registry) { return new ResourceKey<>(ROOT, registry); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
