// Stand-in for the Cataclysm mod: an item worn in a Curios slot (amulet, ring).
package com.github.L_Ender.cataclysm.items.CuriosItem;

import net.minecraft.world.item.Item;

public class CuriosItem extends Item {
}
