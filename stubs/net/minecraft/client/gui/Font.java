// Stand-in for Minecraft: the client's font (every glyph 6 pixels wide; nothing is drawn).
package net.minecraft.client.gui;

public class Font {
    /**
     * Six per char, § codes included; the game sums glyph widths and skips codes.
     */
    public int m_92895_(String text) { return text.length() * 6; }
}
