// Stand-in for Forge's registries: one registry of game objects by id.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public IForgeRegistry(ResourceLocation name) { this.name = name; }

    public ResourceLocation getRegistryName() { return name; }

    public void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate " + name + " entry " + id);
    }

    /**
     * Unknown ids give null; Forge's defaulted registries, such as items, give their default
     * entry.
     */
    public T getValue(ResourceLocation id) { return entries.get(id); }

    public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Collection<ResourceLocation> getKeys() { return entries.keySet(); }

    public Collection<T> values() { return entries.values(); }
}
