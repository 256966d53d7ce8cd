// Stand-in for the author's library: a player's Epic Fight attack animation changed state (0 anticipation, 1 pre-delay, 2 contact, 3 recovery), on the server.
package lannerix.sl.epicfight.events;

import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EFPlayerAnimationEvent {
    public static class AnimationEvent extends Event {
        private final PlayerPatch<?> playerPatch;
        private final AssetAccessor<? extends StaticAnimation> animation;
        private final int state;

        public AnimationEvent(PlayerPatch<?> playerPatch, AssetAccessor<? extends StaticAnimation> animation, int state) {
            this.playerPatch = playerPatch;
            this.animation = animation;
            this.state = state;
        }

        public PlayerPatch<?> getPlayerPatch() { return playerPatch; }

        public AssetAccessor<? extends StaticAnimation> getAnimationAccessor() { return animation; }

        public int getState() { return state; }
    }
}
