// Stand-in for Minecraft: an enchantment, known by its registry id (its level on a stack lives in the stack's NBT).
package net.minecraft.world.item.enchantment;

import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    @Override
    public String toString() {
        var id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
