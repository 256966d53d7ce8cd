// Stand-in for the Cataclysm mod: the Ancient Spear weapon (here only its tooltip).
package com.github.L_Ender.cataclysm.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class Ancient_Spear extends Item {
    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.ancient_spear.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
