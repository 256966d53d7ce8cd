// Stand-in for the author's library: the owner's attack animation changed state; recovery (state 3) also comes as its own call. Server side.
package lannerix.sl.epicfight.skills.interfaces.combat;

import lannerix.sl.epicfight.events.EFPlayerAnimationEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnAnimationPhaseEFSkillEvent extends IEFSkillEvent {
    default void onAnimationPhaseEvent(EFPlayerAnimationEvent.AnimationEvent phaseEvent, SkillContainer container) {}

    default void onRecoveryAnimationEvent(EFPlayerAnimationEvent.AnimationEvent recoveryEvent, SkillContainer container) {}
}
