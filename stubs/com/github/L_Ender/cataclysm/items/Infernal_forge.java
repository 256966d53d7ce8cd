// Stand-in for the Cataclysm mod: the Infernal Forge hammer, whose use on a block succeeds.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class Infernal_forge extends Item {
    @Override public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.SUCCESS; }
}
