// Stand-in for the author's library: text on Epic Fight's battle HUD (recorded on the GuiGraphics) and buff times as text.
package lannerix.sl.epicfight.util.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import yesman.epicfight.client.gui.BattleModeGui;

public class EFOverlaysUtilities {
    /** Draws the text in white, centred on x, at y. */
    public static void renderTextCentered(BattleModeGui gui, GuiGraphics guiGraphics, String text, int x, int y) {
        Font font = Minecraft.m_91087_().f_91062_;
        guiGraphics.m_280488_(font, text, x - font.m_92895_(text) / 2, y, 0xFFFFFF);
    }

    /** Ticks as time left, whole seconds rounded up: "45s" under a minute, else "m:ss" (e.g. 1500 ticks: "1:15"). */
    public static String formatBuffTime(int ticks) {
        int seconds = (Math.max(0, ticks) + 19) / 20;
        return seconds < 60 ? seconds + "s" : String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
