// Stand-in for Epic Fight: the battle-mode HUD: in Epic Fight mode it lets each weapon skill that wants to draw do so.
package yesman.epicfight.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;

public class BattleModeGui {
    /** One frame of the HUD at the screen size given. */
    public void renderGui(LocalPlayerPatch playerpatch, GuiGraphics guiGraphics, float screenWidth, float screenHeight, float partialTicks) {
        if (!playerpatch.isEpicFightMode()) return;
        for (SkillSlots slot : SkillSlots.values()) {
            SkillContainer container = playerpatch.getSkill(slot);
            if (container.isEmpty()) continue;
            container.getSkill().onScreen(playerpatch, screenWidth, screenHeight);
            if (container.getSkill().shouldDraw(container)) container.getSkill().drawOnGui(this, container, guiGraphics, screenWidth - 40, screenHeight - 40, partialTicks);
        }
    }
}
