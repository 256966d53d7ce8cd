// Stand-in for Epic Fight: a kind of skill.
package yesman.epicfight.skill;

public interface SkillCategory {
}
