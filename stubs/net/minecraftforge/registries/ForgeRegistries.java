// Stand-in for Forge's registries: the registries the mod and its hosts fill (the game's own entity types, effects, items and enchantments the mod uses are in from the start).
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>(ResourceLocation.parse("sound_event"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>(ResourceLocation.parse("mob_effect"));
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>(ResourceLocation.parse("item"));
    public static final IForgeRegistry<SimpleParticleType> PARTICLE_TYPES = new IForgeRegistry<>(ResourceLocation.parse("particle_type"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>(ResourceLocation.parse("entity_type"));
    /**
     * all() leaves this registry out, while Forge posts a RegisterEvent for every registry.
     */
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new IForgeRegistry<>(ResourceLocation.parse("enchantment"));

    static {
        // Only these game entries are present from the start; Forge's registries hold every
        // vanilla entry, so other vanilla ids are missing here.
        ENTITY_TYPES.register(ResourceLocation.parse("zombie"), EntityType.f_20501_);
        ENTITY_TYPES.register(ResourceLocation.parse("enderman"), EntityType.f_20566_);
        ENTITY_TYPES.register(ResourceLocation.parse("iron_golem"), EntityType.f_20460_);
        ENTITY_TYPES.register(ResourceLocation.parse("player"), EntityType.f_20532_);
        MOB_EFFECTS.register(ResourceLocation.parse("slowness"), MobEffects.f_19597_);
        MOB_EFFECTS.register(ResourceLocation.parse("weakness"), MobEffects.f_19613_);
        MOB_EFFECTS.register(ResourceLocation.parse("resistance"), MobEffects.f_19606_);
        MOB_EFFECTS.register(ResourceLocation.parse("glowing"), MobEffects.f_19619_);
        ITEMS.register(ResourceLocation.parse("totem_of_undying"), Items.f_42747_);
        ENCHANTMENTS.register(ResourceLocation.parse("sweeping"), Enchantments.f_44983_);
        ENCHANTMENTS.register(ResourceLocation.parse("fire_aspect"), Enchantments.f_44981_);
    }

    /** In the order the loader fires their RegisterEvent. */
    public static List<IForgeRegistry<?>> all() { return List.of(ITEMS, SOUND_EVENTS, MOB_EFFECTS, PARTICLE_TYPES, ENTITY_TYPES); }
}
