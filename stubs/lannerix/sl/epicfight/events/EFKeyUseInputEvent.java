// Stand-in for the author's library: a player's use key in Epic Fight mode, on the server.
package lannerix.sl.epicfight.events;

import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EFKeyUseInputEvent {
    public static class ServerUseInputEvent extends Event {
        private final PlayerPatch<?> playerPatch;

        public ServerUseInputEvent(PlayerPatch<?> playerPatch) { this.playerPatch = playerPatch; }

        public PlayerPatch<?> getPlayerPatch() { return playerPatch; }
    }
}
