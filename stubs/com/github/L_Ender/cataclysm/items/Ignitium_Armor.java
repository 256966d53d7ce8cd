// Stand-in for the Cataclysm mod: a piece of Ignitium armour (the Incinerator's set).
package com.github.L_Ender.cataclysm.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class Ignitium_Armor extends ArmorItem {
    public Ignitium_Armor(Type type) { super(type); }

    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.ignitium_armor.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
