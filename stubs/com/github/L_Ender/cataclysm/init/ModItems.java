// Stand-in for the Cataclysm mod: its item registry (the weapons, armour and curios this mod works with).
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.items.Ancient_Spear;
import com.github.L_Ender.cataclysm.items.Astrape;
import com.github.L_Ender.cataclysm.items.Ceraunus;
import com.github.L_Ender.cataclysm.items.Cursium_Armor;
import com.github.L_Ender.cataclysm.items.CuriosItem.Blazing_Grips;
import com.github.L_Ender.cataclysm.items.CuriosItem.CuriosItem;
import com.github.L_Ender.cataclysm.items.Ignitium_Armor;
import com.github.L_Ender.cataclysm.items.Ignitium_Elytra_ChestPlate;
import com.github.L_Ender.cataclysm.items.Infernal_forge;
import com.github.L_Ender.cataclysm.items.Meat_Shredder;
import com.github.L_Ender.cataclysm.items.Soul_Render;
import com.github.L_Ender.cataclysm.items.The_Incinerator;

import net.minecraft.world.item.ArmorItem;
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
        ITEMS.register("ancient_spear", Ancient_Spear::new);
        ITEMS.register("infernal_forge", Infernal_forge::new);
        ITEMS.register("void_forge", Item::new);
        ITEMS.register("cursium_helmet", () -> new Cursium_Armor(ArmorItem.Type.HELMET));
        ITEMS.register("cursium_chestplate", () -> new Cursium_Armor(ArmorItem.Type.CHESTPLATE));
        ITEMS.register("cursium_leggings", () -> new Cursium_Armor(ArmorItem.Type.LEGGINGS));
        ITEMS.register("cursium_boots", () -> new Cursium_Armor(ArmorItem.Type.BOOTS));
        ITEMS.register("ignitium_helmet", () -> new Ignitium_Armor(ArmorItem.Type.HELMET));
        ITEMS.register("ignitium_chestplate", () -> new Ignitium_Armor(ArmorItem.Type.CHESTPLATE));
        ITEMS.register("ignitium_elytra_chestplate", Ignitium_Elytra_ChestPlate::new);
        ITEMS.register("ignitium_leggings", () -> new Ignitium_Armor(ArmorItem.Type.LEGGINGS));
        ITEMS.register("ignitium_boots", () -> new Ignitium_Armor(ArmorItem.Type.BOOTS));
        ITEMS.register("berserker_soul_amulet", CuriosItem::new);
        ITEMS.register("ring_of_grudged", CuriosItem::new);
        ITEMS.register("blazing_grips", Blazing_Grips::new);
    }
}
