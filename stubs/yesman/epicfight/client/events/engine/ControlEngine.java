// Stand-in for Epic Fight: the client's input handling.
package yesman.epicfight.client.events.engine;

import net.minecraft.client.Minecraft;

public class ControlEngine {
    /** Lets go of the sprint key, so the player stops sprinting. */
    public static void setSprintingKeyStateNotDown() {
        if (Minecraft.m_91087_().f_91066_ != null) Minecraft.m_91087_().f_91066_.f_92091_.m_7249_(false);
    }
}
