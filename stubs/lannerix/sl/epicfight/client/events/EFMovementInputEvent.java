// Stand-in for the author's library: the client player's movement input of this tick.
package lannerix.sl.epicfight.client.events;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EFMovementInputEvent {
    public static class InputEvent extends Event {
        private final Player player;
        private final Input input;

        public InputEvent(Player player, Input input) {
            this.player = player;
            this.input = input;
        }

        public Player getPlayer() { return player; }

        public Input getInput() { return input; }
    }
}
