// Stand-in for the author's library: the owner landed (Forge's LivingFallEvent), on both sides.
package lannerix.sl.epicfight.skills.interfaces.movement;

import net.minecraftforge.event.entity.living.LivingFallEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnLivingFallEFSkillEvent extends IEFSkillEvent {
    default void onLivingFallEvent(LivingFallEvent event, SkillContainer container) {}
}
