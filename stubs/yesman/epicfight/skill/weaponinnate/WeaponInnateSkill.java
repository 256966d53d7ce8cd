// Stand-in for Epic Fight: a weapon's innate skill, with the attack-phase properties it lends its animations.
package yesman.epicfight.skill.weaponinnate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.ExtraDamageInstance;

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

    /**
     * The lines of a phase's property set, under the title given: the damage it deals (the holder's
     * attack damage through the phase's damage modifier) with the text each of its extra damages
     * adds to that line, then a line for each other property.
     */
    @SuppressWarnings("unchecked")
    protected void generateTooltipforPhase(List<Component> list, ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerpatch, Map<AnimationProperty.AttackPhaseProperty<?>, Object> propertyMap, String title) {
        list.add(Component.m_237113_(title));
        ValueModifier modifier = (ValueModifier) propertyMap.get(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER);
        float base = (float) playerpatch.getOriginal().m_21133_(Attributes.f_22281_), damage = modifier == null ? base : modifier.getTotalValue(base);
        MutableComponent damageLine = Component.m_237110_("damage_source.epicfight.damage", Component.m_237113_(ItemStack.f_41584_.format(damage)).m_130940_(ChatFormatting.RED)).m_130940_(ChatFormatting.DARK_GRAY);
        Set<ExtraDamageInstance> extras = (Set<ExtraDamageInstance>) propertyMap.getOrDefault(AnimationProperty.AttackPhaseProperty.EXTRA_DAMAGE, Set.of());
        for (ExtraDamageInstance extra : extras) extra.type().tooltip().set(itemstack, damageLine, damage, extra.params());
        list.add(damageLine);
        propertyMap.forEach((key, value) -> {
            if (key != AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER && key != AnimationProperty.AttackPhaseProperty.EXTRA_DAMAGE) list.add(Component.m_237113_(" " + key + ": " + value));
        });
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
