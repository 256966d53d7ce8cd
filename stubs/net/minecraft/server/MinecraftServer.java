// Stand-in for Minecraft: the integrated server's state.
package net.minecraft.server;

public class MinecraftServer {
    private boolean running = true;
    private boolean pvp = true;

    public boolean m_130010_() { return running; }

    public boolean m_129799_() { return pvp; }

    /** Host side: the world is closed. */
    public void stop() { running = false; }

    public void setPvpAllowed(boolean pvp) { this.pvp = pvp; }
}
