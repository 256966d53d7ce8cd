// Stand-in for the author's library: HUD drawing helpers (textures at their default size, animated frames, alpha pulses), recorded on the GuiGraphics.
package lannerix.sl.library.util.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class OverlaysUtilities {
    /** The size every HUD image of the library is drawn at. */
    private static final int IMAGE_SIZE = 32;

    /** What to draw with a texture that the helper picked (a frame, or the pulsed texture). */
    @FunctionalInterface
    public interface AnimatedRenderCall {
        void render(ResourceLocation texture);
    }

    /** Draws the whole texture at x, y at the default size (32 by 32). */
    public static void renderDefaultImagen(ResourceLocation texture, int x, int y, GuiGraphics guiGraphics) {
        guiGraphics.m_280163_(texture, x, y, 0.0F, 0.0F, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE);
    }

    /** The frame for the client's current game time, the frames running at the given rate per second (20 ticks a second). */
    public static ResourceLocation getAnimatedTextures(ResourceLocation[] frames, int framesPerSecond) {
        long frame = clientTicks() * framesPerSecond / 20;
        return frames[(int) (frame % frames.length)];
    }

    /**
     * Runs the call with the shader alpha pulsing between min and max (a sine of the game time
     * in ticks times speed), keeping the colour in force, then puts the colour back.
     */
    public static void renderAlphaPulsedTexture(ResourceLocation texture, float minAlpha, float maxAlpha, float speed, AnimatedRenderCall call) {
        float[] color = RenderSystem.getShaderColor().clone();
        double wave = 0.5 + 0.5 * Math.sin(clientTicks() * speed);
        RenderSystem.setShaderColor(color[0], color[1], color[2], (float) (minAlpha + (maxAlpha - minAlpha) * wave));
        call.render(texture);
        RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
    }

    private static long clientTicks() {
        return Minecraft.m_91087_().f_91073_ == null ? 0 : Minecraft.m_91087_().f_91073_.m_46467_();
    }
}
