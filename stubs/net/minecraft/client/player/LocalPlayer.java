// Stand-in for Minecraft: the client side's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The movement input of this tick. */
    public Input f_108618_ = new Input();
    /** Ticks left in which a second forward press starts sprinting. */
    public int f_108583_;

    public LocalPlayer(ClientLevel level) { super(level); }
}
