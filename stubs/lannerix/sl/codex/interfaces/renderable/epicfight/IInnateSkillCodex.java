// Stand-in for the author's library: whether an item's codex page also shows its Epic Fight innate skill.
package lannerix.sl.codex.interfaces.renderable.epicfight;

public interface IInnateSkillCodex {
    boolean transferInnateSkill();
}
