// Stand-in for the author's library: the owner hit a target, on the server.
package lannerix.sl.epicfight.skills.interfaces.ia;

import lannerix.sl.epicfight.events.EFOnTargetEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnTargetEntityEFSkillEvent extends IEFSkillEvent {
    default void onServerTargetEntity(EFOnTargetEvent.EpicFightServerTargetEvent event, SkillContainer container) {}
}
