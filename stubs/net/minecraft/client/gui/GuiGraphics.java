// Stand-in for Minecraft: the GUI drawing context; every draw is recorded (with the shader colour in force), never drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** What was drawn, in order, e.g. "blit ns:path @ 10,20 32x32 color 1.000 ..." or "text \"42.5%\" @ 10,20 #ffffff". */
    public final List<String> draws = new ArrayList<>();

    /** Draws the part (u, v, width, height) of a texture of the given size at x, y. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float[] c = RenderSystem.getShaderColor();
        draws.add(String.format("blit %s @ %d,%d %dx%d uv %.0f,%.0f of %dx%d color %.3f %.3f %.3f %.3f", texture, x, y, width, height, u, v, textureWidth, textureHeight, c[0], c[1], c[2], c[3]));
    }

    /** Draws the text with a shadow at x, y; returns the x after it. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        draws.add(String.format("text \"%s\" @ %d,%d #%06x", text, x, y, color & 0xFFFFFF));
        return x + font.m_92895_(text);
    }
}
