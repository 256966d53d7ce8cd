// Stand-in for Epic Fight: a guard skill: the guard-hit and guard-break motion for each weapon category.
package yesman.epicfight.skill.guard;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * Keeps one provider per weapon category for the guard-hit motion and one for the guard-break
 * motion, both filled by the builder before the skill is built. A lookup applies that category's
 * provider to the item and player, and gives null for a category with no provider.
 */
public class GuardSkill extends Skill {
    public interface MotionProvider extends BiFunction<CapabilityItem, PlayerPatch<?>, AnimationManager.AnimationAccessor<?>> {}

    private final Map<WeaponCategory, MotionProvider> guardMotions;
    private final Map<WeaponCategory, MotionProvider> guardBreakMotions;

    public GuardSkill(Builder builder) {
        super(builder);
        this.guardMotions = builder.guardMotions;
        this.guardBreakMotions = builder.guardBreakMotions;
    }

    public static Builder createGuardBuilder(Function<Builder, GuardSkill> constructor) {
        Builder builder = new Builder(constructor);
        builder.setCategory(SkillCategories.GUARD).setActivateType(ActivateType.ONE_SHOT).setResource(Resource.NONE);
        return builder;
    }

    /** The motion for the category, or null when it has none. */
    public AnimationManager.AnimationAccessor<?> getGuardMotion(WeaponCategory category, CapabilityItem item, PlayerPatch<?> playerpatch) {
        MotionProvider motion = guardMotions.get(category);
        return motion == null ? null : motion.apply(item, playerpatch);
    }

    public AnimationManager.AnimationAccessor<?> getGuardBreakMotion(WeaponCategory category, CapabilityItem item, PlayerPatch<?> playerpatch) {
        MotionProvider motion = guardBreakMotions.get(category);
        return motion == null ? null : motion.apply(item, playerpatch);
    }

    public static class Builder extends SkillBuilder<GuardSkill> {
        private final Map<WeaponCategory, MotionProvider> guardMotions = new HashMap<>();
        private final Map<WeaponCategory, MotionProvider> guardBreakMotions = new HashMap<>();

        public Builder(Function<Builder, GuardSkill> constructor) { super(constructor); }

        public Builder addGuardMotion(WeaponCategory category, MotionProvider motion) {
            guardMotions.put(category, motion);
            return this;
        }

        public Builder addGuardBreakMotion(WeaponCategory category, MotionProvider motion) {
            guardBreakMotions.put(category, motion);
            return this;
        }
    }
}
