// Stand-in for Minecraft: the integrated server's state.
package net.minecraft.server;

public class MinecraftServer {
    private boolean running = true;
    private boolean pvp = true;
    private net.minecraft.server.level.ServerLevel overworld;

    public boolean m_130010_() { return running; }

    public boolean m_129799_() { return pvp; }

    public net.minecraft.server.level.ServerLevel m_129783_() { return overworld; }

    /** Host side: the one level of this world. */
    public void setOverworld(net.minecraft.server.level.ServerLevel overworld) { this.overworld = overworld; }

    /** Host side: the world is closed. */
    public void stop() { running = false; }

}
