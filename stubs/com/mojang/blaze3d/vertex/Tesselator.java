// Stand-in for Blaze3D: the shared buffer; ending it records the draw (with the bound texture and shader colour) in RenderSystem's list.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        float[] c = RenderSystem.getShaderColor();
        RenderSystem.calls.add("draw " + builder.end() + " texture " + RenderSystem.getShaderTexture(0)
                + String.format(" color %.3f %.3f %.3f %.3f", c[0], c[1], c[2], c[3]));
    }
}
