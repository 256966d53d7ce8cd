/*
 * Runs on each pass of the client coroutine task and looks over the entities of the loaded client
 * level. For every valid player within 95 blocks of the local player who holds something in either
 * hand, it calls the four weapon particle routines in a fixed order. The routines share no state
 * here; each reads the player's own persistent data to decide whether to emit anything. The pass
 * is skipped while no level or local player is loaded, such as on the title screen.
 */
package lannerix.cataclysmicarsenal.client.task.coroutine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import lannerix.cataclysmicarsenal.client.task.coroutine.programmed.AstrapeCoroutine;
import lannerix.cataclysmicarsenal.client.task.coroutine.programmed.MeatShredderCoroutine;
import lannerix.cataclysmicarsenal.client.task.coroutine.programmed.SoulRenderCoroutine;
import lannerix.cataclysmicarsenal.client.task.coroutine.programmed.TheIncineratorCoroutine;
import lannerix.sl.library.execution.task.CoroutineTask;
import lannerix.sl.library.util.helper.player.PlayerHelper;

public class CentralizedCoroutineHub extends CoroutineTask {
    private final Minecraft mc;
    public CentralizedCoroutineHub() {
        // The client instance is fetched once at construction and reused on every pass, so the
        // level and player are read from it afresh on each run.
        this.mc = Minecraft.m_91087_();
    }

    @Override
    protected boolean run() {
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (player == null || level == null) {
            return true;
        }
        for (Entity entity : level.m_104735_()) {
            // The threshold 9025.0 is 95 squared, so this is a squared distance test: a player
            // exactly 95 blocks away passes and one at 95.1 is skipped. A player at distance zero,
            // such as the local player if listed, also passes.
            if (entity instanceof Player nearbyPlayer && !(nearbyPlayer.m_20280_(player) > 9025.0) && PlayerHelper.isValidPlayer(nearbyPlayer)) {
                // Players with both main hand and offhand empty cannot be holding any of the
                // weapons, so they are skipped before any persistent data is read.
                if (nearbyPlayer.m_21205_().m_41619_() && nearbyPlayer.m_21206_().m_41619_()) {
                    continue;
                }
                runEachCoroutine(nearbyPlayer);
            }
        }
        return true;
    }

    /**
     * The order fixes which particles are queued first within one tick; each routine returns early
     * on its own when its passive is not active.
     */
    private void runEachCoroutine(Player player) {
        SoulRenderCoroutine.executeSoulRenderPayload(player);
        TheIncineratorCoroutine.executeTheIncineratorPayload(player);
        MeatShredderCoroutine.executeMeatShredderPayload(player);
        AstrapeCoroutine.executeAstrapePayload(player);
    }
}
