// Stand-in for Epic Fight: fired on the mod bus (client) so mods give their weapon categories an icon.
package yesman.epicfight.api.client.forgeevent;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

public class WeaponCategoryIconRegisterEvent extends Event {
    private final Map<WeaponCategory, ItemStack> icons;

    public WeaponCategoryIconRegisterEvent(Map<WeaponCategory, ItemStack> icons) { this.icons = icons; }

    public void registerCategory(WeaponCategory category, ItemStack icon) { icons.put(category, icon); }
}
