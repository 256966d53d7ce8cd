// Stand-in for the author's library: the attack speed of the owner's Epic Fight attack, on both sides.
package lannerix.sl.epicfight.skills.interfaces.combat;

import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnAttackSpeedEFSkillEvent extends IEFSkillEvent {
    default void onAttackSpeed(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, SkillContainer container) {}
}
