// Stand-in for the Cataclysm mod: the Blazing Grips, worn in the Curios hands slot.
package com.github.L_Ender.cataclysm.items.CuriosItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class Blazing_Grips extends CuriosItem {
    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.blazing_grips.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
