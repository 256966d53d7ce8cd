// Stand-in for the author's library: damage about to be dealt (Forge's LivingHurtEvent), split by the owner's role: dealing it or taking it.
package lannerix.sl.epicfight.skills.interfaces.combat;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import lannerix.sl.epicfight.skills.interfaces.IEFSkillEvent;
import yesman.epicfight.skill.SkillContainer;

public interface IOnLivingIncomingDamageEFSkillEvent extends IEFSkillEvent {
    default void onLivingIncomingPlayerDealtDamageEvent(LivingHurtEvent event, SkillContainer container) {}

    default void onLivingIncomingTakeDamageEvent(LivingHurtEvent event, SkillContainer container) {}
}
