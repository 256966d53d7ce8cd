// Stand-in for Epic Fight: the client's own player patch; its keys go to the server.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class LocalPlayerPatch extends PlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) { super(original); }

    /** A key of the player: it reaches the server's patch on the next server tick. */
    public void press(Input input) { SLLibraryNetwork.sendToServer(new InputPacket(original.m_19879_(), input)); }
}
