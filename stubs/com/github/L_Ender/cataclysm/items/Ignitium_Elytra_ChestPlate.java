// Stand-in for the Cataclysm mod: the Ignitium chestplate with an elytra, worn on the chest.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.item.ArmorItem;

public class Ignitium_Elytra_ChestPlate extends ArmorItem {
    public Ignitium_Elytra_ChestPlate() { super(Type.CHESTPLATE); }
}
