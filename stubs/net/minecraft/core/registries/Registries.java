// Stand-in for Minecraft: the keys of the registries the mod reads tags or entries of.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;

public class Registries {
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ResourceKey.m_135788_(ResourceLocation.parse("entity_type"));
    public static final ResourceKey<Registry<Biome>> f_256952_ = ResourceKey.m_135788_(ResourceLocation.parse("worldgen/biome"));
    public static final ResourceKey<Registry<DamageType>> f_268580_ = ResourceKey.m_135788_(ResourceLocation.parse("damage_type"));
}
