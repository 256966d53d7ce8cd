// Stand-in for the author's library: whether a player patch is one the library should act for.
package lannerix.sl.epicfight.util.helper.patch;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PatchPlayerHelper {
    /** A patch that is there, of a player that is there, alive and not a spectator. */
    public static boolean isValidPatchedPlayer(PlayerPatch<?> patch) {
        if (patch == null) return false;
        Player player = patch.getOriginal();
        return player != null && player.m_6084_() && !player.m_5833_();
    }
}
