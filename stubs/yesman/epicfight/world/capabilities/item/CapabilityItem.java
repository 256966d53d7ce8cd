// Stand-in for Epic Fight: what an item is in Epic Fight: its category, style, combos, innate and passive skills and motions.
package yesman.epicfight.world.capabilities.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Holds what a builder set: a category, a style chosen from the holder, combos and innate-skill
 * makers for each style, and a passive skill. Combo and innate-skill lookups go through the
 * holder's current style. The shared EMPTY instance stands for an item with no capability.
 */
public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(new Builder());

    public enum Styles { COMMON, ONE_HAND, TWO_HAND, MOUNT, RANGED, OCHS, SHEATH }

    protected final WeaponCategory category;
    protected final Function<LivingEntityPatch<?>, Styles> styleProvider;
    protected final Map<Styles, List<AnimationManager.AnimationAccessor<?>>> combos;
    protected final Map<Styles, Function<ItemStack, Skill>> innateSkills;
    protected final Skill passiveSkill;

    protected CapabilityItem(Builder builder) {
        this.category = builder.category;
        this.styleProvider = builder.styleProvider;
        this.combos = builder.combos;
        this.innateSkills = builder.innateSkills;
        this.passiveSkill = builder.passiveSkill;
    }

    public WeaponCategory getWeaponCategory() { return category; }

    public boolean isEmpty() { return this == EMPTY; }

    public Styles getStyle(LivingEntityPatch<?> entitypatch) { return styleProvider.apply(entitypatch); }

    /** The combo of the holder's current style; an item with no capability fights with Epic Fight's common (fist) combo. */
    public List<AnimationManager.AnimationAccessor<?>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        if (isEmpty()) return List.of(Animations.FIST_AUTO1, Animations.FIST_AUTO2, Animations.FIST_AUTO3, Animations.FIST_DASH, Animations.FIST_AIR_SLASH);
        return combos.getOrDefault(getStyle(playerpatch), List.of());
    }

    public Skill getInnateSkill(PlayerPatch<?> playerpatch, ItemStack itemstack) {
        Function<ItemStack, Skill> innate = innateSkills.get(getStyle(playerpatch));
        return innate == null ? null : innate.apply(itemstack);
    }

    public Skill getPassiveSkill() { return passiveSkill; }

    public static class Builder {
        protected WeaponCategory category;
        protected Function<LivingEntityPatch<?>, Styles> styleProvider = patch -> Styles.ONE_HAND;
        protected final Map<Styles, List<AnimationManager.AnimationAccessor<?>>> combos = new HashMap<>();
        protected final Map<Styles, Function<ItemStack, Skill>> innateSkills = new HashMap<>();
        protected Skill passiveSkill;

        public CapabilityItem build() { return new CapabilityItem(this); }
    }
}
