// Stand-in for Minecraft: the game's built-in registries, read from the Forge registries that hold them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    /** The items; an id no item has gives null (the game gives air, which an empty stack also "is"). */
    public static final Registry<Item> f_257033_ = new Registry<>(ResourceKey.m_135788_(ResourceLocation.parse("item")), ForgeRegistries.ITEMS::getValue);
}
