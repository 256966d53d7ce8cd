// Stand-in for Minecraft: the vanilla enchantments the mod reads.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44981_ = new Enchantment();
    public static final Enchantment f_44983_ = new Enchantment();
}
