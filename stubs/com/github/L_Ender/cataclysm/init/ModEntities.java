// Stand-in for the Cataclysm mod: its entity types whose entities reach the client (the storm serpent).
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.entity.projectile.Storm_Serpent_Entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPE = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cataclysm");

    public static final RegistryObject<EntityType<Storm_Serpent_Entity>> STORM_SERPENT = ENTITY_TYPE.register("storm_serpent",
            () -> EntityType.Builder.<Storm_Serpent_Entity>m_20704_(Storm_Serpent_Entity::new, MobCategory.MISC).m_20699_(1.0f, 3.0f).m_20712_("storm_serpent"));
}
