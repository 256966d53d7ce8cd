// Stand-in for Epic Fight: its own registries (skills and skill data keys).
package yesman.epicfight.registry;

import net.minecraftforge.registries.IForgeRegistry;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillDataKey;

public class EpicFightRegistries {
    public static final IForgeRegistry<Skill> SKILLS = new IForgeRegistry<>(EpicFightMod.identifier("skill"));
    public static final IForgeRegistry<SkillDataKey<?>> SKILL_DATA_KEYS = new IForgeRegistry<>(EpicFightMod.identifier("skill_data_keys"));
}
