// Stand-in for Forge's registries: the registries the mod and its hosts fill.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>(ResourceLocation.parse("sound_event"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>(ResourceLocation.parse("mob_effect"));
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>(ResourceLocation.parse("item"));

    /** In the order the loader fires their RegisterEvent. */
    public static List<IForgeRegistry<?>> all() { return List.of(ITEMS, SOUND_EVENTS, MOB_EFFECTS); }
}
