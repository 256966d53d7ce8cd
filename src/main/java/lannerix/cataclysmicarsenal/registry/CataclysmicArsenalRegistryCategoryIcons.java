/*
 * Gives four custom Epic Fight weapon categories their icons on the client: when the icon register
 * event fires, each category is paired with a new ItemStack of a matching Cataclysm item.
 */
package lannerix.cataclysmicarsenal.registry;

import com.github.L_Ender.cataclysm.init.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.weapons.CataclysmicArsenalWeaponCategories;

import yesman.epicfight.api.client.forgeevent.WeaponCategoryIconRegisterEvent;

public class CataclysmicArsenalRegistryCategoryIcons {

    @SubscribeEvent
    public static void AddIcon(WeaponCategoryIconRegisterEvent event) {
        // Items are fetched with get() when the event fires, so the Cataclysm item entries must
        // already be registered by then; the shredder category takes its icon from MEAT_SHREDDER.
        event.registerCategory(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, new ItemStack(ModItems.SOUL_RENDER.get()));
        event.registerCategory(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, new ItemStack(ModItems.THE_INCINERATOR.get()));
        event.registerCategory(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, new ItemStack(ModItems.ASTRAPE.get()));
        event.registerCategory(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, new ItemStack(ModItems.MEAT_SHREDDER.get()));
    }

}
