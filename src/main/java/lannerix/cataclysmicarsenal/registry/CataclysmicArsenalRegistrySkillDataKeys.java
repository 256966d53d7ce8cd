/*
 * Declares the mod's Epic Fight skill data keys. One DeferredRegister targets Epic Fight's
 * skill_data_keys registry under the cataclysmic_arsenal namespace, and each key is held in a
 * RegistryObject whose supplier builds it only when that register fires. Every key pairs a
 * PacketBufferCodec with a starting value, a boolean flag and the skill classes it is attached to.
 * Skills then reach their runtime values through these handles. Nothing here holds the values;
 * they live wherever Epic Fight stores skill data, looked up by these key objects.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import lannerix.cataclysmicarsenal.system.innates.AstrapeInnateSkill;
import lannerix.cataclysmicarsenal.system.innates.SoulRenderInnateSkill;
import lannerix.cataclysmicarsenal.system.innates.TheIncineratorInnateSkill;
import lannerix.cataclysmicarsenal.system.passives.AstrapePassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.CeraunusPassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.InfernalForgePassive;
import lannerix.cataclysmicarsenal.system.passives.ShredderPassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.SoulRenderPassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.TheIncineratorPassiveSkill;

import yesman.epicfight.api.utils.PacketBufferCodec;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.skill.SkillDataKey;

/**
 * Every field is static and final, so loading this class runs all the register calls in
 * declaration order. SKILL_DATA_KEYS still has to be attached to the mod event bus, and a
 * RegistryObject's get() only works after that registry event has run.
 */
public class CataclysmicArsenalRegistrySkillDataKeys {

    /**
     * EpicFightMod.identifier puts the target registry in Epic Fight's namespace, while the second
     * argument sets the namespace of each key below, giving ids such as
     * cataclysmic_arsenal:ceraunus_fortune_charge. The string passed to each register call is that
     * id, not the field name, so changing a string changes which key other code finds.
     */
    public static final DeferredRegister<SkillDataKey<?>> SKILL_DATA_KEYS = DeferredRegister.create(EpicFightMod.identifier("skill_data_keys"), "cataclysmic_arsenal");

    /**
     * The keys from here through CA_CHARGING_POWERS pass true as the third argument; each later
     * key passes false. Integer keys start at 0.
     */
    public static final RegistryObject<SkillDataKey<Integer>> CERAUNUS_FORTUNE_CHARGE = SKILL_DATA_KEYS.register("ceraunus_fortune_charge", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, true, CeraunusPassiveSkill.class));
    /**
     * Same codec, starting value and flag as the fortune charge, bound to the same single passive;
     * only the id differs.
     */
    public static final RegistryObject<SkillDataKey<Integer>> CERAUNUS_CONQUEROR_LEVEL = SKILL_DATA_KEYS.register("ceraunus_conqueror_level", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, true, CeraunusPassiveSkill.class));
    /**
     * Boolean keys use PacketBufferCodec.BOOLEAN and start at false. The codec's type has to match
     * the key's type argument, because the value is encoded and decoded with that codec.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> CERAUNUS_ETERNITY_CASTED = SKILL_DATA_KEYS.register("ceraunus_eternity_casted", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, true, CeraunusPassiveSkill.class));

    /**
     * The Shredder passive is bound here, to the idle-animation count and to IS_VALID: three keys
     * in total.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> SHREDDER_SLASH_CONTROL = SKILL_DATA_KEYS.register("shredder_slash_control", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, true, ShredderPassiveSkill.class));

    /**
     * Float keys start at 0.0F. The F suffix keeps the default a Float, matching both the type
     * argument and the FLOAT codec.
     */
    public static final RegistryObject<SkillDataKey<Float>> ASTRAPE_CHARGE_VALUE = SKILL_DATA_KEYS.register("astrape_charge_value", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.FLOAT, 0.0F, true, AstrapePassiveSkill.class));

    /**
     * One key shared by four passive classes. Its id, cataclysmic_arsenal_idle_animations_count,
     * differs from the field name, and lookups by id must use that string.
     */
    public static final RegistryObject<SkillDataKey<Integer>> CA_IDLE_ANIMATIONS = SKILL_DATA_KEYS.register("cataclysmic_arsenal_idle_animations_count", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, true, SoulRenderPassiveSkill.class, AstrapePassiveSkill.class, TheIncineratorPassiveSkill.class, ShredderPassiveSkill.class));
    /**
     * Registered as soul_render_charging_power, yet bound to both the Soul Render and Astrape
     * innate skills, so anything resolving it by id needs that exact string rather than the field
     * name.
     */
    public static final RegistryObject<SkillDataKey<Integer>> CA_CHARGING_POWERS = SKILL_DATA_KEYS.register("soul_render_charging_power", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, true, SoulRenderInnateSkill.class, AstrapeInnateSkill.class));

    /**
     * Bound only to the Astrape passive; from this key on, the third argument is false.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> WAS_BASIC_ATTACK_EVENT = SKILL_DATA_KEYS.register("was_basic_attack_event", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, AstrapePassiveSkill.class));

    /**
     * This boolean and the integer below form a pair bound only to the Astrape innate skill,
     * starting at false and 0.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> RECURSIVE_RUNNER_BOOLEAN = SKILL_DATA_KEYS.register("recursive_runner_boolean", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, AstrapeInnateSkill.class));
    public static final RegistryObject<SkillDataKey<Integer>> RECURSIVE_RUNNER_INTEGER = SKILL_DATA_KEYS.register("recursive_runner_integer", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, AstrapeInnateSkill.class));

    /**
     * Integer counter starting at 0, bound only to the incinerator innate skill.
     */
    public static final RegistryObject<SkillDataKey<Integer>> KILL_COUNT_VALUE = SKILL_DATA_KEYS.register("kill_count_value", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, TheIncineratorInnateSkill.class));

    /**
     * Bound to the incinerator passive alone, as is the elytra impulse integer below.
     */
    public static final RegistryObject<SkillDataKey<Float>> INCINERATOR_HEAT = SKILL_DATA_KEYS.register("incinerator_heat", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.FLOAT, 0.0F, false, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Integer>> INCINERATOR_ELYTRA_IMPULSE = SKILL_DATA_KEYS.register("incinerator_elytra_impulse", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, TheIncineratorPassiveSkill.class));

    /**
     * This key and the next two are each bound to the same two passives, the incinerator and
     * Astrape ones. The two floats start at 0.0F and the flag at false.
     */
    public static final RegistryObject<SkillDataKey<Float>> PLAYER_Y_LEVEL = SKILL_DATA_KEYS.register("player_y_level", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.FLOAT, 0.0F, false, TheIncineratorPassiveSkill.class, AstrapePassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Float>> PLAYER_PREVIOUS_Y_LEVEL = SKILL_DATA_KEYS.register("player_previous_y_level", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.FLOAT, 0.0F, false, TheIncineratorPassiveSkill.class, AstrapePassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> PLAYER_Y_IMPACT_SKILL = SKILL_DATA_KEYS.register("player_y_impact_skill", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, TheIncineratorPassiveSkill.class, AstrapePassiveSkill.class));

    /**
     * The id is recursivity_level, without the soul prefix the field name carries.
     */
    public static final RegistryObject<SkillDataKey<Integer>> SOUL_RECURSIVITY_LEVEL = SKILL_DATA_KEYS.register("recursivity_level", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, SoulRenderPassiveSkill.class));

    /**
     * Integer bound only to the Astrape passive, starting at 0.
     */
    public static final RegistryObject<SkillDataKey<Integer>> ATTACK_COUNT = SKILL_DATA_KEYS.register("attack_count", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, AstrapePassiveSkill.class));

    /**
     * THEMATIC_LEVEL and IS_THEMATIC are bound to the same pair of skills, the Soul Render and
     * incinerator passives.
     */
    public static final RegistryObject<SkillDataKey<Integer>> THEMATIC_LEVEL = SKILL_DATA_KEYS.register("thematic_level", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, SoulRenderPassiveSkill.class, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> IS_THEMATIC = SKILL_DATA_KEYS.register("is_thematic", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, SoulRenderPassiveSkill.class, TheIncineratorPassiveSkill.class));

    /**
     * Bound to all six passive skills, so every one of them carries this flag.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> IS_VALID = SKILL_DATA_KEYS.register("is_valid", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, SoulRenderPassiveSkill.class, ShredderPassiveSkill.class, TheIncineratorPassiveSkill.class, CeraunusPassiveSkill.class, AstrapePassiveSkill.class, InfernalForgePassive.class));

    /**
     * Passes no skill classes after the flag, unlike its tag-to-key counterpart below, which lists
     * three passives.
     */
    public static final RegistryObject<SkillDataKey<Integer>> SYNC_KEY_TO_TAG_WEIGHT = SKILL_DATA_KEYS.register("sync_key_to_tag_weight", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false));
    public static final RegistryObject<SkillDataKey<Integer>> SYNC_TAG_TO_KEY_WEIGHT = SKILL_DATA_KEYS.register("sync_tag_to_key_weight", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, TheIncineratorPassiveSkill.class, CeraunusPassiveSkill.class, AstrapePassiveSkill.class));

    /**
     * WAS_READ shares the Soul Render and incinerator passives, while BUFF_TIME belongs to Soul
     * Render alone.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> WAS_READ = SKILL_DATA_KEYS.register("was_read", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, SoulRenderPassiveSkill.class, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Integer>> BUFF_TIME = SKILL_DATA_KEYS.register("buff_time", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, false, SoulRenderPassiveSkill.class));

    /**
     * The four ABILITY_ keys start at true, while the WAS_ and FAIL_ keys below start at false.
     * The helmet and chestplate entries are bound to the Soul Render and incinerator passives.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> ABILITY_HELMET = SKILL_DATA_KEYS.register("executed_internal_ability_helmet", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, true, false, SoulRenderPassiveSkill.class, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> ABILITY_CHESTPLATE = SKILL_DATA_KEYS.register("executed_internal_ability_chestplate", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, true, false, SoulRenderPassiveSkill.class, TheIncineratorPassiveSkill.class));
    /**
     * The leggings entry lists no skill classes, and boots lists only the Soul Render passive.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> ABILITY_LEGGINGS = SKILL_DATA_KEYS.register("executed_internal_ability_leggings", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, true, false));
    public static final RegistryObject<SkillDataKey<Boolean>> ABILITY_BOOTS = SKILL_DATA_KEYS.register("executed_internal_ability_boots", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, true, false, SoulRenderPassiveSkill.class));

    /**
     * Of the WAS_ keys, only helmet and chestplate list a skill, the incinerator passive; leggings
     * and boots pass none.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> WAS_ABILITY_HELMET = SKILL_DATA_KEYS.register("was_executed_internal_ability_helmet", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> WAS_ABILITY_CHESTPLATE = SKILL_DATA_KEYS.register("was_executed_internal_ability_chestplate", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> WAS_ABILITY_LEGGINGS = SKILL_DATA_KEYS.register("was_executed_internal_ability_leggings", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false));
    public static final RegistryObject<SkillDataKey<Boolean>> WAS_ABILITY_BOOTS = SKILL_DATA_KEYS.register("was_executed_internal_ability_boots", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false));

    /**
     * The FAIL_ keys follow the same binding pattern as the WAS_ keys: helmet and chestplate go to
     * the incinerator passive, leggings and boots to no class.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> FAIL_ABILITY_HELMET = SKILL_DATA_KEYS.register("fail_executed_internal_ability_helmet", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> FAIL_ABILITY_CHESTPLATE = SKILL_DATA_KEYS.register("fail_executed_internal_ability_chestplate", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false, TheIncineratorPassiveSkill.class));
    public static final RegistryObject<SkillDataKey<Boolean>> FAIL_ABILITY_LEGGINGS = SKILL_DATA_KEYS.register("fail_executed_internal_ability_leggings", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false));
    public static final RegistryObject<SkillDataKey<Boolean>> FAIL_ABILITY_BOOTS = SKILL_DATA_KEYS.register("fail_executed_internal_ability_boots", () -> SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, false));
}
