// Stand-in for the Cataclysm mod: a piece of Cursium armour (the Soul Render's set).
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.item.ArmorItem;

public class Cursium_Armor extends ArmorItem {
    public Cursium_Armor(Type type) { super(type); }
}
