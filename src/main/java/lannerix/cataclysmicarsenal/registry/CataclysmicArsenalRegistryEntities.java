/*
 * Declares the two entity types in a deferred register that the mod constructor attaches to the
 * mod bus. The builder suppliers run only when the entity registry event fires, and the
 * RegistryObject fields can be read only after that.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuLightningSpearEntity;
import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuPlayerCeraunusEntity;

/**
 * The mod's entity types: the thrown Ceraunus anchor and the homing lightning spear.
 */
public class CataclysmicArsenalRegistryEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cataclysmic_arsenal");

    /**
     * The id given to the register call is also passed to the builder's last call, so keep both
     * strings the same when renaming; both types use the MISC category.
     */
    public static final RegistryObject<EntityType<EmuPlayerCeraunusEntity>> EMU_PLAYER_CERAUNUS = ENTITIES.register("emu_player_ceraunus",
            () -> EntityType.Builder.<EmuPlayerCeraunusEntity>m_20704_(EmuPlayerCeraunusEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("emu_player_ceraunus"));

    public static final RegistryObject<EntityType<EmuLightningSpearEntity>> EMU_LIGHTNING_SPEAR = ENTITIES.register("emu_lightning_spear",
            () -> EntityType.Builder.<EmuLightningSpearEntity>m_20704_(EmuLightningSpearEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("emu_lightning_spear"));
}
