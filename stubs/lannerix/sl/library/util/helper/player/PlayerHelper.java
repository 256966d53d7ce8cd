// Stand-in for the author's library: whether a player is one the library should act for.
package lannerix.sl.library.util.helper.player;

import net.minecraft.world.entity.player.Player;

public class PlayerHelper {
    /** A player that is there, alive and not a spectator. */
    public static boolean isValidPlayer(Player player) {
        return player != null && player.m_6084_() && !player.m_5833_();
    }
}
