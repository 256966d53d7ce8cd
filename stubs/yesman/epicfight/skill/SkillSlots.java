// Stand-in for Epic Fight: the player's skill slots the weapons fill.
package yesman.epicfight.skill;

/**
 * Only the two weapon slots; Epic Fight's enum has more.
 */
public enum SkillSlots implements SkillSlot {
    WEAPON_INNATE(SkillCategories.WEAPON_INNATE), WEAPON_PASSIVE(SkillCategories.WEAPON_PASSIVE);

    private final SkillCategory category;

    SkillSlots(SkillCategory category) { this.category = category; }

    @Override
    public SkillCategory category() { return category; }
}
