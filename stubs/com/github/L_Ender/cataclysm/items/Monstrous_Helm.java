// Stand-in for the Cataclysm mod: the Monstrous Helm, worn on the head.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.item.ArmorItem;

public class Monstrous_Helm extends ArmorItem {
    public Monstrous_Helm() { super(Type.HELMET); }
}
