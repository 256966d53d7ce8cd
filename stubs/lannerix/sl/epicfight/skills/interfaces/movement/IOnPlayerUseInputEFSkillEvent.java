// Stand-in for the author's library: the owner pressed the use key, on the server.
package lannerix.sl.epicfight.skills.interfaces.movement;

import lannerix.sl.epicfight.events.EFKeyUseInputEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnPlayerUseInputEFSkillEvent extends IEFSkillEvent {
    default void onPlayerServerUseInputEvent(EFKeyUseInputEvent.ServerUseInputEvent event, SkillContainer container) {}
}
