// Stand-in for Epic Fight: a weapon's innate skill, with the attack-phase properties it lends its animations.
package yesman.epicfight.skill.weaponinnate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class WeaponInnateSkill extends Skill {
    protected final List<Map<AnimationProperty.AttackPhaseProperty<?>, Object>> properties;

    public WeaponInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) {
        super(builder);
        this.properties = builder instanceof Builder<?> innate ? innate.properties : new ArrayList<>();
    }

    public static <T extends WeaponInnateSkill> Builder<T> createWeaponInnateBuilder(Function<Builder<T>, T> constructor) {
        Builder<T> builder = new Builder<>(constructor);
        builder.setCategory(SkillCategories.WEAPON_INNATE);
        return builder;
    }

    /** Gives the animations this skill plays its phase properties; called once the skill is built. */
    public WeaponInnateSkill registerPropertiesToAnimation() { return this; }

    /** One tooltip line a phase property set has, under the title given. */
    protected void generateTooltipforPhase(List<Component> list, ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerpatch, Map<AnimationProperty.AttackPhaseProperty<?>, Object> propertyMap, String title) {
        list.add(Component.m_237113_(title));
        propertyMap.forEach((key, value) -> list.add(Component.m_237113_(" " + key + ": " + value)));
    }

    public static class Builder<T extends WeaponInnateSkill> extends SkillBuilder<T> {
        private final List<Map<AnimationProperty.AttackPhaseProperty<?>, Object>> properties = new ArrayList<>();

        public Builder(Function<Builder<T>, T> constructor) { super(constructor); }

        public Builder<T> newProperty() {
            properties.add(new HashMap<>());
            return this;
        }

        public <V> Builder<T> addProperty(AnimationProperty.AttackPhaseProperty<V> key, V value) {
            properties.get(properties.size() - 1).put(key, value);
            return this;
        }
    }
}
