// Stand-in for the author's library: a player's Epic Fight target, on the server.
package lannerix.sl.epicfight.events;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EFOnTargetEvent {
    public static class EpicFightServerTargetEvent extends Event {
        private final Player player;
        private final LivingEntity target;

        public EpicFightServerTargetEvent(Player player, LivingEntity target) {
            this.player = player;
            this.target = target;
        }

        public Player getPlayer() { return player; }

        public LivingEntity getTarget() { return target; }
    }
}
