/*
 * Declares a shredder extra-damage entry whose damage function adds nothing and whose tooltip
 * function shows the base damage divided by the first parameter.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.damages;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.damagesource.ExtraDamageInstance;

public class CataclysmicDamageInstance {
    /**
     * The damage lambda returns 0.0F for every hit whatever its inputs. For the tooltip,
     * baseDamage 12 with params[0] 4 shows 3, formatted, in blue inside the dark-gray
     * shredder_damage line.
     */
    public static final ExtraDamageInstance.ExtraDamage SHREDDER_DAMAGE = new ExtraDamageInstance.ExtraDamage(
            (attacker, itemstack, target, baseDamage, params) -> 0.0F,
            (itemstack, tooltips, baseDamage, params) ->
                    tooltips.m_7220_(
                            Component.m_237110_("damage_source.cataclysmic_arsenal.shredder_damage",
                                    Component.m_237113_(ItemStack.f_41584_.format(baseDamage / params[0])).m_130940_(ChatFormatting.BLUE))
                            .m_130940_(ChatFormatting.DARK_GRAY))
    );
}
