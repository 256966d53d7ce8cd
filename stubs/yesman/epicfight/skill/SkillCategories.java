// Stand-in for Epic Fight: the kinds of skill.
package yesman.epicfight.skill;

public enum SkillCategories implements SkillCategory {
    WEAPON_INNATE, WEAPON_PASSIVE, GUARD
}
