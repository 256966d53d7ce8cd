// Stand-in for Epic Fight: the settings a skill is built from.
package yesman.epicfight.skill;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class SkillBuilder<T extends Skill> {
    protected final Function<? super SkillBuilder<T>, T> constructor;
    protected ResourceLocation registryName;
    protected SkillCategory category = SkillCategories.WEAPON_INNATE;
    protected Skill.ActivateType activateType = Skill.ActivateType.ONE_SHOT;
    protected Skill.Resource resource = Skill.Resource.WEAPON_CHARGE;

    @SuppressWarnings("unchecked")
    public SkillBuilder(Function<? extends SkillBuilder<T>, T> constructor) { this.constructor = (Function<? super SkillBuilder<T>, T>) constructor; }

    public SkillBuilder<T> setCategory(SkillCategory category) {
        this.category = category;
        return this;
    }

    public SkillBuilder<T> setActivateType(Skill.ActivateType activateType) {
        this.activateType = activateType;
        return this;
    }

    public SkillBuilder<T> setResource(Skill.Resource resource) {
        this.resource = resource;
        return this;
    }

    public T build(ResourceLocation key) {
        this.registryName = key;
        return constructor.apply(this);
    }
}
