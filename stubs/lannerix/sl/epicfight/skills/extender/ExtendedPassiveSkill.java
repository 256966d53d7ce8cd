// Stand-in for the author's library: a weapon passive with per-side tick hooks, idle animations and HUD hooks already resolved to the player and its data.
package lannerix.sl.epicfight.skills.extender;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ExtendedPassiveSkill extends Skill {
    public ExtendedPassiveSkill(SkillBuilder<? extends Skill> builder) { super(builder); }

    /**
     * Each tick: on the server ServerThreadSkill, then (if the skill has them) the idle animations
     * while the player stands idle, or their reset when not; on the client, for its own player,
     * ClientThreadSkill.
     */
    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        PlayerPatch<?> patch = container.getExecutor();
        Player player = patch.getOriginal();
        if (!patch.isLogicalClient() && player instanceof ServerPlayer serverPlayer) {
            ServerLevel level = (ServerLevel) serverPlayer.m_9236_();
            ServerThreadSkill(container, patch, serverPlayer, level, serverPlayer.getPersistentData());
            if (implementIdleAnimations()) {
                if (isIdle(patch)) IdleAnimations(container.getDataManager(), patch, serverPlayer, level, serverPlayer.getPersistentData());
                else resetIdleData(container.getDataManager(), patch, serverPlayer, 0);
            }
        } else if (patch.isLogicalClient() && player == Minecraft.m_91087_().f_91074_) {
            ClientThreadSkill(container, patch, player, player.m_9236_(), InteractionHand.MAIN_HAND);
        }
    }

    /** Standing still in Epic Fight mode with no animation playing. */
    static boolean isIdle(PlayerPatch<?> patch) {
        return patch.isEpicFightMode() && patch.getAnimator().animationPlayer.isEmpty() && patch.getOriginal().m_20184_().horizontalDistance() < 1.0E-3;
    }

    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> playerPatch, ServerPlayer player, ServerLevel level, CompoundTag persistentData) {}

    public void ClientThreadSkill(SkillContainer container, PlayerPatch<?> playerPatch, Player player, Level level, InteractionHand hand) {}

    public boolean implementIdleAnimations() { return false; }

    public void IdleAnimations(SkillDataManager skillData, PlayerPatch<?> playerPatch, ServerPlayer player, ServerLevel level, CompoundTag persistentData) {}

    public void resetIdleData(SkillDataManager skillData, PlayerPatch<?> playerPatch, ServerPlayer player, int resetValue) {}

    /** Epic Fight's battle HUD call, handed on with the patch, player and persistent data. */
    @Override
    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks) {
        PlayerPatch<?> patch = container.getExecutor();
        Player player = patch.getOriginal();
        drawTextureOnGui(gui, patch, player, container, guiGraphics, x, y, partialTicks, player.getPersistentData());
        drawInfoOnGui(gui, patch, player, container, guiGraphics, x, y, partialTicks, player.getPersistentData());
    }

    public void drawTextureOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {}

    public void drawInfoOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {}
}
