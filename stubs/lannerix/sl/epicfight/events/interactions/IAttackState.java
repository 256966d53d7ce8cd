// Stand-in for the author's library: an item that hears of its holder's Epic Fight attacks (the library calls it as each attack phase changes state; isAttack in the contact window).
package lannerix.sl.epicfight.events.interactions;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public interface IAttackState {
    void AttackState(PlayerPatch<?> playerPatch, Player player, boolean isAttack);
}
