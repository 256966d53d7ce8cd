// Stand-in for the author's library: the owner used up a totem to survive (Forge's LivingUseTotemEvent), on the server.
package lannerix.sl.epicfight.skills.interfaces.combat;

import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnLivingUseTotemEFSkillEvent extends IEFSkillEvent {
    default void onLivingUseTotemEvent(LivingUseTotemEvent event, SkillContainer container) {}
}
