// Stand-in for the Cataclysm mod: the Infernal Forge hammer, whose use on a block succeeds.
package com.github.L_Ender.cataclysm.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Infernal_forge extends Item {
    @Override public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.SUCCESS; }

    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.infernal_forge.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
