/*
 * Registers the mod's sound events. One DeferredRegister works on Forge's SOUND_EVENTS registry
 * under the cataclysmic_arsenal namespace, and each sound is held in a RegistryObject whose
 * supplier builds a SoundEvent through SoundEvent.m_262824_ from a ResourceLocation. The first
 * register argument is the entry's id in the registry. The ResourceLocation is the sound location
 * the event carries, which Minecraft resolves against sounds.json in that location's namespace.
 * The register must be attached to the mod event bus before any field's get() returns a value.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static final fields, so loading the class runs every register call once, in
 * declaration order.
 */
public class CataclysmicArsenalRegistrySounds {
    /**
     * Both the registry ids and most sound locations use cataclysmic_arsenal, so a sound such as
     * wraithfury becomes cataclysmic_arsenal:wraithfury in both places.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cataclysmic_arsenal");

    //Passive Sounds
    public static final RegistryObject<SoundEvent> PASSIVE_ARMORACTIVE_SOUL_RENDER_WRAITHFURY = SOUNDS.register("wraithfury", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "wraithfury")));
    /**
     * The registry id base_flame_morningstar_impact matches its location path; the field name is
     * not part of either.
     */
    public static final RegistryObject<SoundEvent> PASSIVE_ARMORPASSIVE_THE_INCINERATOR_MORNINGSTAR_BASEFLAME = SOUNDS.register("base_flame_morningstar_impact", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "base_flame_morningstar_impact")));
    /**
     * A separate sound definition, inner_flame_morningstar_impact, registered the same way as the
     * base flame entry.
     */
    public static final RegistryObject<SoundEvent> PASSIVE_ARMORPASSIVE_THE_INCINERATOR_MORNINGSTAR_INNERFLAME = SOUNDS.register("inner_flame_morningstar_impact", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "inner_flame_morningstar_impact")));
    public static final RegistryObject<SoundEvent> PASSIVE_ITEMACTIVE_THE_INCINERATOR_INCINERATE = SOUNDS.register("incinerate", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "incinerate")));

    //Innate Sounds
    public static final RegistryObject<SoundEvent> INNATE_SKILL_INNERFLAME = SOUNDS.register("inner_flame", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "inner_flame")));

    /**
     * Both the id and the location gain the _count_sound suffix, which keeps this event distinct
     * from wraithfury above.
     */
    public static final RegistryObject<SoundEvent> PASSIVE_ARMORACTIVE_SOUL_RENDER_WRAITHFURY_COUNT = SOUNDS.register("wraithfury_count_sound", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "wraithfury_count_sound")));
    public static final RegistryObject<SoundEvent> INNATE_SKILL_SOUL_FIELDS_AMBIENTE = SOUNDS.register("soul_fields_ambiente", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "soul_fields_ambiente")));
    /**
     * Registered as cataclysmic_arsenal:super_lightning_impact_cas, but the event's location is
     * super_lightning_strike in the cataclysm namespace. Its sound definition and audio therefore
     * come from resources in that namespace rather than this mod's.
     */
    public static final RegistryObject<SoundEvent> SUPER_LIGHTNING_IMPACT = SOUNDS.register("super_lightning_impact_cas", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysm", "super_lightning_strike")));
    public static final RegistryObject<SoundEvent> EIKON_SKILL = SOUNDS.register("eikon_skill", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "eikon_skill")));
    public static final RegistryObject<SoundEvent> IONIZED_AMBIENTE_POST_HELIX = SOUNDS.register("ionized_ambiente_post_electrichelix", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "ionized_ambiente_post_electrichelix")));
    /**
     * Five numbered variants, each with its own id and location. Code that picks one must
     * reference the matching field, since nothing here groups them.
     */
    public static final RegistryObject<SoundEvent> FIVE_TICK_ELECTRICITY_ONE = SOUNDS.register("five_tick_electricity_1", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "five_tick_electricity_1")));
    public static final RegistryObject<SoundEvent> FIVE_TICK_ELECTRICITY_TWO = SOUNDS.register("five_tick_electricity_2", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "five_tick_electricity_2")));
    public static final RegistryObject<SoundEvent> FIVE_TICK_ELECTRICITY_THREE = SOUNDS.register("five_tick_electricity_3", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "five_tick_electricity_3")));
    public static final RegistryObject<SoundEvent> FIVE_TICK_ELECTRICITY_FOUR = SOUNDS.register("five_tick_electricity_4", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "five_tick_electricity_4")));
    public static final RegistryObject<SoundEvent> FIVE_TICK_ELECTRICITY_FIVE = SOUNDS.register("five_tick_electricity_5", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "five_tick_electricity_5")));
    /**
     * Like most entries, the id and location path are the same string, electric_helix.
     */
    public static final RegistryObject<SoundEvent> ELECTRIC_HELIX = SOUNDS.register("electric_helix", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "electric_helix")));
    public static final RegistryObject<SoundEvent> SHREDDER_SKILL = SOUNDS.register("shredder_skill", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "shredder_skill")));
}
