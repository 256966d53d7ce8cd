// Stand-in for Blaze3D: the render state calls; each is recorded in a list (nothing is drawn), and the shader colour is kept for the draws that follow.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    /** Every call made, in order, e.g. "setShaderTexture 0 ns:path" or "draw QUADS position_tex ...". */
    public static final List<String> calls = new ArrayList<>();
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
        calls.add("setShaderTexture " + unit + " " + texture);
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        calls.add("setShader " + supplier.get());
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
        calls.add(String.format("setShaderColor %.3f %.3f %.3f %.3f", r, g, b, a));
    }

    public static float[] getShaderColor() { return shaderColor; }

    /**
     * Returns the location last set, unlike Blaze3D, which returns the bound GL texture id.
     */
    public static ResourceLocation getShaderTexture(int unit) { return shaderTextures[unit]; }

    public static void enableBlend() { calls.add("enableBlend"); }

    public static void disableDepthTest() { calls.add("disableDepthTest"); }

    public static void blendFunc(int source, int destination) { calls.add("blendFunc " + source + " " + destination); }
}
