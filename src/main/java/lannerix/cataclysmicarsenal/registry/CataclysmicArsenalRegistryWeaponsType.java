/*
 * Registers seven Epic Fight weapon capability presets when the preset registry event fires. The
 * single handler takes the event's type-entry map and adds one entry per weapon, keyed by a
 * resource location in the cataclysmic_arsenal namespace and mapped to a builder function from
 * CataclysmicArsenalWeaponCapabilityPresets.
 */
package lannerix.cataclysmicarsenal.registry;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.weapons.CataclysmicArsenalWeaponCapabilityPresets;

import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class CataclysmicArsenalRegistryWeaponsType {
    /**
     * Static handler: it is called only if this class is registered on the event bus that posts
     * the preset event.
     */
    @SubscribeEvent
    public static void registerMovesets(WeaponCapabilityPresetRegistryEvent event) {
        // The event's map is written into directly, so each key added here becomes a preset;
        // putting a key that is already present replaces the builder function it held before.
        Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> entryMap = event.getTypeEntry();
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_soul_render"), CataclysmicArsenalWeaponCapabilityPresets.EFU_SOUL_RENDER);
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_the_incinerator"), CataclysmicArsenalWeaponCapabilityPresets.EFU_THE_INCINERATOR);
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_astrape"), CataclysmicArsenalWeaponCapabilityPresets.EFU_ASTRAPE);
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_shredder"), CataclysmicArsenalWeaponCapabilityPresets.EFU_SHREDDER);
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_ceraunus"), CataclysmicArsenalWeaponCapabilityPresets.EFU_CERAUNUS);
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_infernal_forge"), CataclysmicArsenalWeaponCapabilityPresets.EFU_INFERNAL_FORGE);
        entryMap.put(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "efu_void_forge"), CataclysmicArsenalWeaponCapabilityPresets.EFU_VOID_FORGE);
    }
}
