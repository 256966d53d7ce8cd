// Stand-in for the Cataclysm mod: a piece of Ignitium armour (the Incinerator's set).
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.item.ArmorItem;

public class Ignitium_Armor extends ArmorItem {
    public Ignitium_Armor(Type type) { super(type); }
}
