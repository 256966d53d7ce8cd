/*
 * Registers the mod's weapon skills with Epic Fight. buildSkills receives the skill build event
 * and opens one registry worker for the mod's namespace. Each skill is then built by a lambda that
 * receives its registry key, and the result is stored in the matching static field. The innate
 * skills go through the weapon innate builder, and most of them attach attack-phase properties.
 * The six passives all share the same builder setup.
 */
package lannerix.cataclysmicarsenal.registry;

import java.util.Set;

import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.damages.CataclysmicDamageInstance;
import lannerix.cataclysmicarsenal.system.innates.AstrapeInnateSkill;
import lannerix.cataclysmicarsenal.system.innates.CeraunusInnateSkill;
import lannerix.cataclysmicarsenal.system.innates.ShredderInnateSkill;
import lannerix.cataclysmicarsenal.system.innates.SoulRenderInnateSkill;
import lannerix.cataclysmicarsenal.system.innates.TheIncineratorInnateSkill;
import lannerix.cataclysmicarsenal.system.passives.AstrapePassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.CeraunusPassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.InfernalForgePassive;
import lannerix.cataclysmicarsenal.system.passives.ShredderPassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.SoulRenderPassiveSkill;
import lannerix.cataclysmicarsenal.system.passives.TheIncineratorPassiveSkill;

import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.ExtraDamageInstance;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Holds every skill this mod adds to the Epic Fight skill registry. The fields are set when Epic
 * Fight's SkillBuildEvent runs on the mod event bus, so nothing here may be read before that.
 */
public class CataclysmicArsenalRegistrySkills {
    /**
     * Each field starts as null. It is assigned exactly once inside buildSkills, in the order the
     * skills are built there.
     */
    public static SoulRenderInnateSkill SOUL_RENDER;
    public static SoulRenderPassiveSkill SOUL_RENDER_PASSIVE;
    public static TheIncineratorInnateSkill THE_INCINERATOR;
    public static TheIncineratorPassiveSkill THE_INCINERATOR_PASSIVE;
    public static AstrapeInnateSkill ASTRAPE;
    public static AstrapePassiveSkill ASTRAPE_PASSIVE;
    public static ShredderInnateSkill SHREDDER;
    public static ShredderPassiveSkill SHREDDER_PASSIVE;
    public static CeraunusInnateSkill CERAUNUS;
    public static CeraunusPassiveSkill CERAUNUS_PASSIVE;
    public static InfernalForgePassive INFERNAL_FORGE_PASSIVE;

  /**
   * The handler is static, so the class itself, not an instance, must be registered on the bus for
   * this method to be called.
   */
  @SubscribeEvent
  public static void buildSkills(SkillBuildEvent event) {
  // Every name passed to SKILLS.build below is registered under this namespace. The name strings
  // must therefore be unique within the mod.
  SkillBuildEvent.ModRegistryWorker SKILLS = event.createRegistryWorker("cataclysmic_arsenal");

  // setActivateType returns the base Skill.Builder type, so the result is cast back to
  // WeaponInnateSkill.Builder to reach newProperty(). The final cast narrows build's result to the
  // field's type. HELD makes this a hold-to-use skill. The multiplier scales impact by 1.4, so a
  // base impact of 2.0 becomes 2.8. The WEAPON_INNATE tag marks the resulting damage as coming
  // from an innate skill.
  SOUL_RENDER = SKILLS.build("soul_render", key -> (SoulRenderInnateSkill)((WeaponInnateSkill.Builder)WeaponInnateSkill.createWeaponInnateBuilder(SoulRenderInnateSkill::new).setActivateType(Skill.ActivateType.HELD)).newProperty()
      .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.4F))
      .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.WEAPON_INNATE))
      .build(key));

    // Passive template: it goes in the WEAPON_PASSIVE slot, uses DURATION_INFINITE so it stays
    // active while equipped, and uses Resource.NONE so it costs nothing to run.
    SOUL_RENDER_PASSIVE = SKILLS.build("soul_render_passive", (key) -> Skill.createBuilder(SoulRenderPassiveSkill::new)
            .setCategory(SkillCategories.WEAPON_PASSIVE)
            .setActivateType(Skill.ActivateType.DURATION_INFINITE)
            .setResource(Skill.Resource.NONE)
            .build(key));



    // Unlike the other innates, no newProperty() call is made here, so no attack-phase modifiers
    // are attached to this skill.
    THE_INCINERATOR = SKILLS.build("the_incinerator", key -> (TheIncineratorInnateSkill)((WeaponInnateSkill.Builder)WeaponInnateSkill.createWeaponInnateBuilder(TheIncineratorInnateSkill::new).setActivateType(Skill.ActivateType.DURATION)).build(key));

    THE_INCINERATOR_PASSIVE = SKILLS.build("the_incinerator_passive", (key) -> Skill.createBuilder(TheIncineratorPassiveSkill::new)
            .setCategory(SkillCategories.WEAPON_PASSIVE)
            .setActivateType(Skill.ActivateType.DURATION_INFINITE)
            .setResource(Skill.Resource.NONE)
            .build(key));


    // Uses the same HELD activation, 1.4x impact and WEAPON_INNATE tag as soul_render.
    ASTRAPE = SKILLS.build("astrape", key-> (AstrapeInnateSkill)((WeaponInnateSkill.Builder)WeaponInnateSkill.createWeaponInnateBuilder(AstrapeInnateSkill::new).setActivateType(Skill.ActivateType.HELD)).newProperty()
      .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.4F))
      .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.WEAPON_INNATE)).build(key));
     // Same passive template as the other weapon passives.
     ASTRAPE_PASSIVE = SKILLS.build("astrape_passive", (key) -> Skill.createBuilder(AstrapePassiveSkill::new)
            .setCategory(SkillCategories.WEAPON_PASSIVE)
            .setActivateType(Skill.ActivateType.DURATION_INFINITE)
            .setResource(Skill.Resource.NONE)
            .build(key));
    // Each newProperty() opens the property set for the next attack phase, in order, so this
    // builds three phases. setActivateType is never called, so the activate type stays at the
    // builder default. Phase one forces strikes, impact and damage to 1, then adds a flat 8.5
    // shredder extra damage and uses HOLD stun. Phase two multiplies damage by 0.45, so 10 becomes
    // 4.5. It then adds sweeping edge and 7.5 shredder damage, plus 50 armor negation and a LONG
    // stun. Phase three is the same except the multiplier is 0.5 and the shredder damage is 6.5.
    SHREDDER = SKILLS.build("shredder", key-> WeaponInnateSkill.createWeaponInnateBuilder(ShredderInnateSkill::new).newProperty()
        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.EXTRA_DAMAGE, Set.of(CataclysmicDamageInstance.SHREDDER_DAMAGE.create(8.5F)))
        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.HOLD)
        .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.WEAPON_INNATE))
        .newProperty()
        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.45F))
        .addProperty(AnimationProperty.AttackPhaseProperty.EXTRA_DAMAGE, Set.of(ExtraDamageInstance.SWEEPING_EDGE_ENCHANTMENT.create(),CataclysmicDamageInstance.SHREDDER_DAMAGE.create(7.5F)))
        .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.WEAPON_INNATE))
        .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50))
        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
        .newProperty()
        .addProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.setter(1))
        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.5F))
        .addProperty(AnimationProperty.AttackPhaseProperty.EXTRA_DAMAGE, Set.of(ExtraDamageInstance.SWEEPING_EDGE_ENCHANTMENT.create(),CataclysmicDamageInstance.SHREDDER_DAMAGE.create(6.5F)))
        .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.WEAPON_INNATE))
        .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50))
        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
        .build(key));
    // Same passive template as the other weapon passives.
    SHREDDER_PASSIVE = SKILLS.build("shredder_passive", (key) -> Skill.createBuilder(ShredderPassiveSkill::new)
            .setCategory(SkillCategories.WEAPON_PASSIVE)
            .setActivateType(Skill.ActivateType.DURATION_INFINITE)
            .setResource(Skill.Resource.NONE)
            .build(key));


    // ONE_SHOT fires the skill once per activation. This single phase leaves impact untouched and
    // adds 50 to armor negation, so a base of 0 becomes 50.
    CERAUNUS = SKILLS.build("ceraunus", key-> (CeraunusInnateSkill)((WeaponInnateSkill.Builder)WeaponInnateSkill.createWeaponInnateBuilder(CeraunusInnateSkill::new).setActivateType(Skill.ActivateType.ONE_SHOT)).newProperty()
            .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.WEAPON_INNATE))
            .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(50)).build(key));
    // Same passive template as the other weapon passives.
    CERAUNUS_PASSIVE = SKILLS.build("ceraunus_passive", (key) -> Skill.createBuilder(CeraunusPassiveSkill::new)
            .setCategory(SkillCategories.WEAPON_PASSIVE)
            .setActivateType(Skill.ActivateType.DURATION_INFINITE)
            .setResource(Skill.Resource.NONE)
            .build(key));


    // This passive is built with the same settings but has no innate skill registered alongside
    // it.
    INFERNAL_FORGE_PASSIVE = SKILLS.build("infernal_forge_passive", (key) -> Skill.createBuilder(InfernalForgePassive::new)
            .setCategory(SkillCategories.WEAPON_PASSIVE)
            .setActivateType(Skill.ActivateType.DURATION_INFINITE)
            .setResource(Skill.Resource.NONE)
            .build(key));
  }
}
