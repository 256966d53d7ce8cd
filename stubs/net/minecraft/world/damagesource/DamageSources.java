// Stand-in for Minecraft: makes the game's own damage sources, of the types in the world's registries.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Builds a new damage source on each call, from the damage type registry of the given registry
 * access, for a player attack, falling out of the world, falling and burning.
 */
public class DamageSources {
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    /** Damage of this type is not lowered by the Resistance effect. */
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) { this.types = registries.m_175515_(Registries.f_268580_); }

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.parse(id)); }

    private DamageSource source(ResourceKey<DamageType> type, @Nullable Entity entity) { return new DamageSource(types.m_246971_(type), entity); }

    public DamageSource m_269075_(Player player) { return source(PLAYER_ATTACK, player); }

    public DamageSource m_269341_() { return source(FELL_OUT_OF_WORLD, null); }

    public DamageSource m_268989_() { return source(FALL, null); }

    public DamageSource m_269549_() { return source(ON_FIRE, null); }
}
