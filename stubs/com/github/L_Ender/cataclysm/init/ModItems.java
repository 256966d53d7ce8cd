// Stand-in for the Cataclysm mod: its item registry (the items this mod works with).
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.items.Astrape;
import com.github.L_Ender.cataclysm.items.Ceraunus;
import com.github.L_Ender.cataclysm.items.Infernal_forge;
import com.github.L_Ender.cataclysm.items.Meat_Shredder;
import com.github.L_Ender.cataclysm.items.Soul_Render;
import com.github.L_Ender.cataclysm.items.The_Incinerator;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cataclysm");

    public static final RegistryObject<Item> ASTRAPE = ITEMS.register("astrape", Astrape::new);
    public static final RegistryObject<Item> THE_INCINERATOR = ITEMS.register("the_incinerator", The_Incinerator::new);
    public static final RegistryObject<Item> SOUL_RENDER = ITEMS.register("soul_render", Soul_Render::new);
    public static final RegistryObject<Item> MEAT_SHREDDER = ITEMS.register("meat_shredder", Meat_Shredder::new);

    static {
        ITEMS.register("ceraunus", Ceraunus::new);
        ITEMS.register("infernal_forge", Infernal_forge::new);
    }
}
