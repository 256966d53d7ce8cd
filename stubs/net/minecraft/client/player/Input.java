// Stand-in for Minecraft: the client player's movement input for this tick (strafe and forward impulses).
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
}
