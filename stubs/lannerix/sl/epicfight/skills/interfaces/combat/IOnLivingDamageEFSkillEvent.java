// Stand-in for the author's library: the owner dealt final damage (Forge's LivingDamageEvent; the victim is the event's entity), on the server.
package lannerix.sl.epicfight.skills.interfaces.combat;

import net.minecraftforge.event.entity.living.LivingDamageEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnLivingDamageEFSkillEvent extends IEFSkillEvent {
    default void onDealPlayerDamageEvent(LivingDamageEvent postEvent, SkillContainer container) {}
}
