// Stand-in for Minecraft: the data-driven registries of a world (here the damage types), shared by both sides.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class RegistryAccess {
    /** The one set of registries of the host's world. */
    public static final RegistryAccess WORLD = new RegistryAccess();
    private final Map<ResourceLocation, DamageType> damageTypes = new ConcurrentHashMap<>(Map.of(
            ResourceLocation.parse("player_attack"), new DamageType("player"),
            ResourceLocation.parse("out_of_world"), new DamageType("outOfWorld"),
            ResourceLocation.parse("fall"), new DamageType("fall"),
            ResourceLocation.parse("on_fire"), new DamageType("onFire")));
    /**
     * Damage types come from data packs, which the stand-in does not load: the game's own are
     * here, and a type no one has asked for before is made with its id's path as message id.
     */
    private final Registry<DamageType> damageTypeRegistry = new Registry<>(Registries.f_268580_,
            id -> damageTypes.computeIfAbsent(id, key -> new DamageType(key.m_135815_())));

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        if (key.equals(Registries.f_268580_)) return (Registry<E>) damageTypeRegistry;
        throw new IllegalStateException("Missing registry: " + key);
    }
}
