// Stand-in for the Cataclysm mod: an item that acts on its holder's left click (Cataclysm's swing message calls it on the server).
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ILeftClick {
    boolean onLeftClick(ItemStack stack, LivingEntity playerIn);
}
