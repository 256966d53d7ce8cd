// Stand-in for the Cataclysm mod: the Meat Shredder, which saws while its use key is held.
package com.github.L_Ender.cataclysm.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class Meat_Shredder extends Item {
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { player.m_6672_(hand); return InteractionResultHolder.m_19096_(player.m_21120_(hand)); }

    @Override public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    @Override public int m_8105_(ItemStack stack) { return 72000; }

    /**
     * Each tick of use does nothing in this stub, unlike Cataclysm, where holding the shredder's
     * use damages what is in front of its user.
     */
    @Override public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {}

    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.meat_shredder.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
