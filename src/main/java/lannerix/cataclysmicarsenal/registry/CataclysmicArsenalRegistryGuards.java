/*
 * Adds this mod's weapon categories to three stock Epic Fight guard skills. The handler receives
 * each guard-skill builder event and compares its registry name with the epicfight ids guard,
 * impact_guard and parrying. On a match it passes the builder to one helper, which records a
 * guard-hit and a guard-break animation per category. All three helpers hold the same mapping:
 * Soul Render, Astrape and Shredder use the spear guard hit and the common neutralized break,
 * while the Incinerator uses the greatsword hit and break.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.weapons.CataclysmicArsenalWeaponCategories;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.guard.GuardSkill;

public class CataclysmicArsenalRegistryGuards {

    //GUARD_SKILLS
    private static final ResourceLocation GUARD = ResourceLocation.fromNamespaceAndPath("epicfight", "guard");
    /**
     * Matching uses equals on the full ResourceLocation, so both parts must agree, e.g.
     * epicfight:impact_guard; a builder from another namespace with the same path is left alone.
     */
    private static final ResourceLocation IMPACT_GUARD = ResourceLocation.fromNamespaceAndPath("epicfight", "impact_guard");
    private static final ResourceLocation PARRYING = ResourceLocation.fromNamespaceAndPath("epicfight", "parrying");

    /**
     * The three checks are separate ifs, but the keys are all different, so at most one helper
     * runs per event; builders for any other skill pass through untouched.
     */
    @SuppressWarnings({"unchecked"})
    @SubscribeEvent
    public static void startToRegister(SkillBuildEvent.ModRegistryWorker.SkillCreateEvent<GuardSkill.Builder> event) {
        ResourceLocation builderKey = event.getRegistryName();
        GuardSkill.Builder builder = event.getSkillBuilder();
        //GUARD_SKILLS
        if (builderKey.equals(GUARD)) {
            // The builder is widened to SkillBuilder<?> only to fit the helper's parameter type;
            // each helper casts it straight back to GuardSkill.Builder.
            AddGuardSkill((SkillBuilder<?>) builder);
        }
        if (builderKey.equals(IMPACT_GUARD)) {
            AddImpactGuardSkill((SkillBuilder<?>) builder);
        }
        if (builderKey.equals(PARRYING)) {
            AddParryingSkill((SkillBuilder<?>) builder);
        }
    }

    //GUARD_SKILLS
    private static void AddGuardSkill(SkillBuilder<?> eventBuilder) {
        // The motion lambdas ignore both the item stack and the player patch, so every item in a
        // category gets the same fixed animation whatever its state.
        GuardSkill.Builder builder = (GuardSkill.Builder) eventBuilder;
        builder
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, (itemstack, playerpatch) -> Animations.GREATSWORD_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, (itemstack, playerpatch) -> Animations.GREATSWORD_GUARD_BREAK)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED);
    }

    private static void AddImpactGuardSkill(SkillBuilder<?> eventBuilder) {
        GuardSkill.Builder builder = (GuardSkill.Builder) eventBuilder;
        // Same category-to-animation mapping as AddGuardSkill, entry for entry.
        builder
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, (itemstack, playerpatch) -> Animations.GREATSWORD_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, (itemstack, playerpatch) -> Animations.GREATSWORD_GUARD_BREAK)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED);

    }

    private static void AddParryingSkill(SkillBuilder<?> eventBuilder) {
        GuardSkill.Builder builder = (GuardSkill.Builder) eventBuilder;
        // Same mapping again, listed with Astrape before the Incinerator; each category still
        // appears once among the hit motions and once among the break motions.
        builder
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, (itemstack, playerpatch) -> Animations.GREATSWORD_GUARD_HIT)
                .addGuardMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, (itemstack, playerpatch) -> Animations.SPEAR_GUARD_HIT)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, (itemstack, playerpatch) -> Animations.GREATSWORD_GUARD_BREAK)
                .addGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, (itemstack, playerpatch) -> Animations.BIPED_COMMON_NEUTRALIZED);
    }

}
