// Stand-in for the author's library: routes game events to the skill event hooks of the skills in a player's weapon slots, on the side each hook expects, and a player's attacks to the held item's IAttackState.
package lannerix.sl.epicfight.skills;

import java.util.function.BiConsumer;

import lannerix.sl.epicfight.client.events.EFMovementInputEvent;
import lannerix.sl.epicfight.events.EFKeyUseInputEvent;
import lannerix.sl.epicfight.events.EFOnTargetEvent;
import lannerix.sl.epicfight.events.EFPlayerAnimationEvent;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.events.interactions.IAttackState;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAnimationPhaseEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDeathEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingIncomingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingUseTotemEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.ia.IOnTargetEntityEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnLivingFallEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnMovementInputEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnPlayerUseInputEFSkillEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EFSkillEventDispatcher {
    private static boolean registered;

    /** Puts the routes on the game's event bus (once). */
    public static synchronized void register(IEventBus bus) {
        if (registered) return;
        registered = true;
        bus.addListener(LivingHurtEvent.class, event -> {
            Entity attacker = event.getSource().m_7639_();
            dispatch(attacker, IOnLivingIncomingDamageEFSkillEvent.class, (skill, container) -> skill.onLivingIncomingPlayerDealtDamageEvent(event, container));
            if (attacker instanceof Player player && event.getEntity() != player) {
                EFOnTargetEvent.EpicFightServerTargetEvent target = new EFOnTargetEvent.EpicFightServerTargetEvent(player, event.getEntity());
                dispatch(player, IOnTargetEntityEFSkillEvent.class, (skill, container) -> skill.onServerTargetEntity(target, container));
            }
            dispatch(event.getEntity(), IOnLivingIncomingDamageEFSkillEvent.class, (skill, container) -> skill.onLivingIncomingTakeDamageEvent(event, container));
        });
        bus.addListener(LivingDamageEvent.class, event -> dispatch(event.getSource().m_7639_(), IOnLivingDamageEFSkillEvent.class, (skill, container) -> skill.onDealPlayerDamageEvent(event, container)));
        bus.addListener(LivingDeathEvent.class, event -> dispatch(event.getSource().m_7639_(), IOnLivingDeathEFSkillEvent.class, (skill, container) -> skill.onLivingKillEvent(event, container)));
        bus.addListener(LivingUseTotemEvent.class, event -> dispatch(event.getEntity(), IOnLivingUseTotemEFSkillEvent.class, (skill, container) -> skill.onLivingUseTotemEvent(event, container)));
        bus.addListener(LivingFallEvent.class, event -> dispatch(event.getEntity(), IOnLivingFallEFSkillEvent.class, (skill, container) -> skill.onLivingFallEvent(event, container)));
        bus.addListener(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent.class, event -> dispatch(event.getPlayerPatch().getOriginal(), IOnAttackSpeedEFSkillEvent.class, (skill, container) -> skill.onAttackSpeed(event, container)));
        bus.addListener(EFPlayerAnimationEvent.AnimationEvent.class, event -> dispatch(event.getPlayerPatch().getOriginal(), IOnAnimationPhaseEFSkillEvent.class, (skill, container) -> {
            skill.onAnimationPhaseEvent(event, container);
            if (event.getState() == 3) skill.onRecoveryAnimationEvent(event, container);
        }));
        // Each state change of a player's attack reaches the held item, if it hears attacks (isAttack: the contact window).
        bus.addListener(EFPlayerAnimationEvent.AnimationEvent.class, event -> {
            Player player = event.getPlayerPatch().getOriginal();
            if (player.m_21205_().m_41720_() instanceof IAttackState item) item.AttackState(event.getPlayerPatch(), player, event.getState() == 2);
        });
        bus.addListener(EFKeyUseInputEvent.ServerUseInputEvent.class, event -> dispatch(event.getPlayerPatch().getOriginal(), IOnPlayerUseInputEFSkillEvent.class, (skill, container) -> skill.onPlayerServerUseInputEvent(event, container)));
        bus.addListener(EFMovementInputEvent.InputEvent.class, event -> dispatch(event.getPlayer(), IOnMovementInputEFSkillEvent.class, (skill, container) -> skill.onMovementInputEvent(event, container)));
    }

    /** Calls the hook of each skill of the player's weapon slots that has it. */
    private static <I> void dispatch(Entity owner, Class<I> hook, BiConsumer<I, SkillContainer> call) {
        if (!(owner instanceof LivingEntity)) return;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(owner, PlayerPatch.class);
        if (patch == null) return;
        for (SkillSlots slot : SkillSlots.values()) {
            SkillContainer container = patch.getSkill(slot);
            if (hook.isInstance(container.getSkill())) call.accept(hook.cast(container.getSkill()), container);
        }
    }
}
