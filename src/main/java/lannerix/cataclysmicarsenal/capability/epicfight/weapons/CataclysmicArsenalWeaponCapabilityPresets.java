/*
 * Builds one factory per weapon: a function that ignores its Item argument and returns a newly
 * configured Epic Fight weapon capability builder, so every call yields an independent builder.
 * Each factory sets a category from CataclysmicArsenalWeaponCategories, a style provider, sounds,
 * an optional passive skill, a hitbox collider, combo animations per style, an optional innate
 * skill, and idle, movement and guard animations per style. The factories fall into spear presets,
 * which share one collider and the spear animations, and greatsword presets, which share the
 * greatsword animations. Only the Incinerator picks its style from player state.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.weapons;

import java.util.function.Function;

import net.minecraft.world.item.Item;

import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;

import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.Styles;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

/**
 * Holds only static factory fields, so nothing is kept between calls, and each lambda's builder
 * chain runs again whenever the function is applied.
 */
public class CataclysmicArsenalWeaponCapabilityPresets {
    /**
     * Spear preset whose provider always answers TWO_HAND. The TWO_HAND combo is two autos, the
     * dash and the air slash, and that style carries the SOUL_RENDER innate skill. The MOUNT combo
     * holds the single mounted spear attack. The collider (3, 0.6, 0.6, 1.2, 0, 0, -1.3) uses the
     * same values as the Astrape and Shredder presets, but each preset builds its own instance, so
     * editing one leaves the others as they are. Movement and SPEAR_GUARD block animations are
     * mapped only for TWO_HAND.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_SOUL_RENDER = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER)
            .styleProvider((entitypatch) -> Styles.TWO_HAND).hitSound(EpicFightSounds.BLADE_HIT.get())
            .passiveSkill(CataclysmicArsenalRegistrySkills.SOUL_RENDER_PASSIVE)
            .collider(new MultiOBBCollider(3, 0.6, 0.6, 1.2, 0.0D, 0.0D, -1.3D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.SPEAR_TWOHAND_AUTO1, Animations.SPEAR_TWOHAND_AUTO2, Animations.SPEAR_DASH, Animations.SPEAR_TWOHAND_AIR_SLASH
            )
            .newStyleCombo(
                    Styles.MOUNT,
                    Animations.SPEAR_MOUNT_ATTACK
            )
            .innateSkill(Styles.TWO_HAND, (itemstack) -> CataclysmicArsenalRegistrySkills.SOUL_RENDER)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.CHASE, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.SPEAR_GUARD);

    /**
     * Greatsword preset whose style follows the weapon-innate skill slot. Both styles get the same
     * four greatsword combo entries, the same THE_INCINERATOR innate skill and GREATSWORD_GUARD
     * for blocking, so switching between OCHS and TWO_HAND does not change the attacks or the
     * skill on offer. It is the only preset that also sets a swing sound (WHOOSH_BIG), and its
     * collider (3, 0.5, 0.8, 1.5, 0, 0, -1.5) is unique among these presets. Hold, walk, run and
     * the other movement poses are registered under COMMON.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_THE_INCINERATOR = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR)
            .styleProvider((entitypatch) -> {
                // Example: a player whose WEAPON_INNATE skill reports isActivated() true gets
                // OCHS. The same player with the skill inactive gets TWO_HAND, and so does any
                // patch that is not a PlayerPatch. The instanceof test must come before the cast,
                // or a non-player patch would throw ClassCastException.
                if (entitypatch instanceof PlayerPatch<?>)
                    return ((PlayerPatch<?>)entitypatch).getSkill(SkillSlots.WEAPON_INNATE).isActivated() ? Styles.OCHS : Styles.TWO_HAND;
                else
                    return Styles.TWO_HAND;

            })
            .swingSound(EpicFightSounds.WHOOSH_BIG.get()).hitSound(EpicFightSounds.BLADE_HIT.get())
            .passiveSkill(CataclysmicArsenalRegistrySkills.THE_INCINERATOR_PASSIVE)
            .collider(new MultiOBBCollider(3, 0.5, 0.8, 1.5, 0.0D, 0.0D, -1.5D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.GREATSWORD_AUTO1, Animations.GREATSWORD_AUTO2, Animations.GREATSWORD_DASH, Animations.GREATSWORD_AIR_SLASH
            )
            .newStyleCombo(
                    Styles.OCHS,
                    Animations.GREATSWORD_AUTO1, Animations.GREATSWORD_AUTO2, Animations.GREATSWORD_DASH, Animations.GREATSWORD_AIR_SLASH
            )
            .innateSkill(Styles.TWO_HAND, (itemstack) -> CataclysmicArsenalRegistrySkills.THE_INCINERATOR)
            .innateSkill(Styles.OCHS, (itemstack) -> CataclysmicArsenalRegistrySkills.THE_INCINERATOR)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.WALK, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CHASE, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.RUN, Animations.BIPED_RUN_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.JUMP, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.KNEEL, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SNEAK, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.OCHS, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD);

    /**
     * Spear preset whose TWO_HAND combo has five entries: three trident autos, then the spear dash
     * and the one-handed spear air slash, where the other spear presets use four. The style is
     * always TWO_HAND, the MOUNT combo is the single mounted spear attack, and the innate skill is
     * ASTRAPE. The collider values, the off-hand setting, the TWO_HAND movement animations and the
     * SPEAR_GUARD block animation match the Soul Render preset.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_ASTRAPE = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE)
            .styleProvider((entitypatch) -> Styles.TWO_HAND)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .passiveSkill(CataclysmicArsenalRegistrySkills.ASTRAPE_PASSIVE)
            .collider(new MultiOBBCollider(3, 0.6, 0.6, 1.2, 0.0D, 0.0D, -1.3D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.TRIDENT_AUTO1, Animations.TRIDENT_AUTO2,
                    Animations.TRIDENT_AUTO3, Animations.SPEAR_DASH,
                    Animations.SPEAR_ONEHAND_AIR_SLASH
            )
            .newStyleCombo(
                    Styles.MOUNT,
                    Animations.SPEAR_MOUNT_ATTACK
            )

            .innateSkill(Styles.TWO_HAND, (itemstack) -> CataclysmicArsenalRegistrySkills.ASTRAPE)

            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.CHASE, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.SPEAR_GUARD);

    /**
     * Differs from the Soul Render preset only in category EFU_SHREDDER, passive SHREDDER_PASSIVE
     * and innate skill SHREDDER. Its combos, collider values, hit sound, fixed style and spear
     * movement animations are the same, so a change meant for both presets must be made in both
     * places.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_SHREDDER = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_SHREDDER)
            .styleProvider((entitypatch) -> Styles.TWO_HAND)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .passiveSkill(CataclysmicArsenalRegistrySkills.SHREDDER_PASSIVE)
            .collider(new MultiOBBCollider(3, 0.6, 0.6, 1.2, 0.0D, 0.0D, -1.3D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.SPEAR_TWOHAND_AUTO1, Animations.SPEAR_TWOHAND_AUTO2, Animations.SPEAR_DASH, Animations.SPEAR_TWOHAND_AIR_SLASH
            )
            .newStyleCombo(
                    Styles.MOUNT,
                    Animations.SPEAR_MOUNT_ATTACK
            )

            .innateSkill(Styles.TWO_HAND, (itemstack) -> CataclysmicArsenalRegistrySkills.SHREDDER)

            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.IDLE, Animations.BIPED_HOLD_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.WALK, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.CHASE, Animations.BIPED_WALK_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.RUN, Animations.BIPED_RUN_SPEAR)
            .livingMotionModifier(Styles.TWO_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_SPEAR)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.SPEAR_GUARD);

    /**
     * Greatsword preset with a fixed TWO_HAND style, so unlike the Incinerator its own provider
     * never yields OCHS, and it has no MOUNT combo. Its collider (3, 0.6, 1.4, 1.1, 0, 0, -0.7)
     * has the same values that both forge presets pass. The four greatsword combo entries and the
     * CERAUNUS innate skill are bound to TWO_HAND. Movement poses go under COMMON, and
     * GREATSWORD_GUARD is registered for both TWO_HAND and OCHS.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_CERAUNUS = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_CERAUNUS)
            .styleProvider((entitypatch) -> Styles.TWO_HAND)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .passiveSkill(CataclysmicArsenalRegistrySkills.CERAUNUS_PASSIVE)
            .collider(new MultiOBBCollider(3, 0.6, 1.4, 1.1, 0.0D, 0.0D, -0.7D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.GREATSWORD_AUTO1, Animations.GREATSWORD_AUTO2, Animations.GREATSWORD_DASH, Animations.GREATSWORD_AIR_SLASH
            )
            .innateSkill(Styles.TWO_HAND, (itemstack) -> CataclysmicArsenalRegistrySkills.CERAUNUS)


            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.WALK, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CHASE, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.RUN, Animations.BIPED_RUN_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.JUMP, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.KNEEL, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SNEAK, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.OCHS, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD);


    /**
     * Uses the shared EFU_FORGE category rather than a category of its own. It sets the
     * INFERNAL_FORGE_PASSIVE passive but no innate skill, so TWO_HAND has combo entries and no
     * innateSkill entry. Apart from the category, the passive and the absent innate skill, its
     * collider values, combos and animations equal the Ceraunus preset.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_INFERNAL_FORGE = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_FORGE)
            .styleProvider((entitypatch) -> Styles.TWO_HAND)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .passiveSkill(CataclysmicArsenalRegistrySkills.INFERNAL_FORGE_PASSIVE)
            .collider(new MultiOBBCollider(3, 0.6, 1.4, 1.1, 0.0D, 0.0D, -0.7D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.GREATSWORD_AUTO1, Animations.GREATSWORD_AUTO2, Animations.GREATSWORD_DASH, Animations.GREATSWORD_AIR_SLASH
            )


            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.WALK, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CHASE, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.RUN, Animations.BIPED_RUN_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.JUMP, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.KNEEL, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SNEAK, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.OCHS, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD);


    /**
     * Shares EFU_FORGE with the Infernal Forge preset and repeats its builder chain, except that
     * it sets no passive skill. That makes it the one preset here with neither a passive nor an
     * innate skill. Because the category is shared, the category alone does not tell the two forge
     * presets apart.
     */
    public static final Function<Item, CapabilityItem.Builder> EFU_VOID_FORGE = (item) -> WeaponCapability.builder().category(CataclysmicArsenalWeaponCategories.EFU_FORGE)
            .styleProvider((entitypatch) -> Styles.TWO_HAND)
            .hitSound(EpicFightSounds.BLADE_HIT.get())
            .collider(new MultiOBBCollider(3, 0.6, 1.4, 1.1, 0.0D, 0.0D, -0.7D))
            .canBePlacedOffhand(false)
            .newStyleCombo(
                    Styles.TWO_HAND,
                    Animations.GREATSWORD_AUTO1, Animations.GREATSWORD_AUTO2, Animations.GREATSWORD_DASH, Animations.GREATSWORD_AIR_SLASH
            )


            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.WALK, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CHASE, Animations.BIPED_WALK_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.RUN, Animations.BIPED_RUN_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.JUMP, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.KNEEL, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SNEAK, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.COMMON, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
            .livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD)
            .livingMotionModifier(CapabilityItem.Styles.OCHS, LivingMotions.BLOCK, Animations.GREATSWORD_GUARD);


}
