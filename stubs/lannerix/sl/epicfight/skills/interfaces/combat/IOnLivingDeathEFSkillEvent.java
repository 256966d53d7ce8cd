// Stand-in for the author's library: the owner killed the event's entity (Forge's LivingDeathEvent), on the server.
package lannerix.sl.epicfight.skills.interfaces.combat;

import net.minecraftforge.event.entity.living.LivingDeathEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnLivingDeathEFSkillEvent extends IEFSkillEvent {
    default void onLivingKillEvent(LivingDeathEvent event, SkillContainer container) {}
}
