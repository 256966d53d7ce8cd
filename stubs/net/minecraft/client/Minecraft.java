// Stand-in for Minecraft: the client, with its options, font, its level and its own player (set by the host when a world is joined).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();

    public static Minecraft m_91087_() { return INSTANCE; }
}
