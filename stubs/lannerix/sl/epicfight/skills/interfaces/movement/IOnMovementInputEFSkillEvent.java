// Stand-in for the author's library: the client player's movement input this tick, which the skill may scale.
package lannerix.sl.epicfight.skills.interfaces.movement;

import lannerix.sl.epicfight.client.events.EFMovementInputEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnMovementInputEFSkillEvent extends IEFSkillEvent {
    default void onMovementInputEvent(EFMovementInputEvent.InputEvent movementInput, SkillContainer container) {}
}
