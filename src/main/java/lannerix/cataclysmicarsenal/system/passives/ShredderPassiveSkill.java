/*
 * Passive skill built around a "slash control" flag that follows the attack cycle: landing a hit
 * sets it, and an animation phase with state 0 or the recovery animation clears it. While the flag
 * is set, attack speed is replaced with a random value between 0.15 and 0.30. The flag is kept
 * both in skill data and in the player's synced persistent tag so each side's attack speed hook
 * can read its own copy. After a hit that leaves the target alive,
 * ShredderFunctions.ShredderCutEffect runs unless the weapon innate skill is active. A server-side
 * counter can also play a random idle animation, and the HUD hooks draw an icon and a value
 * derived from a player attribute.
 */
package lannerix.cataclysmicarsenal.system.passives;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import lannerix.cataclysmicarsenal.client.overlays.MeatShredderHub;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.config.MeatShredderConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.cataclysmicarsenal.system.functions.ShredderFunctions;
import lannerix.sl.epicfight.events.EFPlayerAnimationEvent;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.extender.ExtendedPassiveSkill;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAnimationPhaseEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingIncomingDamageEFSkillEvent;
import lannerix.sl.epicfight.util.screen.EFOverlaysUtilities;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.sync.TagSyncSender;
import lannerix.sl.library.util.ui.OverlaysUtilities;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ShredderPassiveSkill extends ExtendedPassiveSkill implements IOnLivingDamageEFSkillEvent, IOnAnimationPhaseEFSkillEvent, IOnLivingIncomingDamageEFSkillEvent, IOnAttackSpeedEFSkillEvent {

    /**
     * Synced boolean key checked by isUpMeatShredderPassive; set on initiation, cleared and
     * removed on removal.
     */
    private static final String IsValidTag = "cataclysmic_arsenal.shredder.is_valid";
    /**
     * Client-side mirror of the SHREDDER_SLASH_CONTROL skill data, read by onAttackSpeed where the
     * level's f_46443_ flag is set.
     */
    private static final String ShredderSlashControl = "cataclysmic_arsenal.shredder.slash_control";
    /**
     * When true, IdleAnimations waits 240 ticks instead of 690; resetIdleData clears it.
     */
    private static final String ShredderIdleAnimationFirst = "cataclysmic_arsenal.shredder.first_idle";
    private static final String ShredderIdleClientShaderEffect = "cataclysmic_arsenal.shredder.shader_effect";

    /**
     * Pool that IdleAnimations picks from at random; while it is empty that method returns before
     * resetting the counter.
     */
    private static final List<AssetAccessor<? extends StaticAnimation>> shredderIdleAnimations = List.of();

    public ShredderPassiveSkill(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }


    @Override
    public String putCaller() {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.SHREDDER_PASSIVE.getRegistryName();
    }


    @Override
    public void onAnimationPhaseEvent(EFPlayerAnimationEvent.AnimationEvent phaseEvent, SkillContainer container) {
        // Only state 0 clears the flag; other phase states leave it as it is.
        if (phaseEvent.getState() == 0) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SHREDDER_SLASH_CONTROL.get(), false);
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.STC, container.getExecutor().getOriginal(), ShredderSlashControl, false);
        }
    }

    @Override
    public void onLivingIncomingPlayerDealtDamageEvent(LivingHurtEvent event, SkillContainer container) {
        // Every hit the player lands sets the flag in both the server skill data and the client
        // tag, so both sides switch to the slowed speed together.
        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SHREDDER_SLASH_CONTROL.get(), true);
        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.STC, container.getExecutor().getOriginal(), ShredderSlashControl, true);
    }

    @Override
    public void onDealPlayerDamageEvent(LivingDamageEvent event, SkillContainer container) {
        LivingEntity target = event.getEntity();
        ServerPlayer caster = (ServerPlayer) container.getExecutor().getOriginal();
        Level level = target.m_9236_();
        // Cut effects are applied only to targets that are still alive after the damage, which
        // this event comes before.
        if (target.m_6084_() && target.m_21223_() > event.getAmount()) {
            Skill innateSkill = container.getExecutor().getSkill(SkillSlots.WEAPON_INNATE).getSkill();
            // No cut effects run when the innate slot holds no skill or while that skill is
            // activated.
            if (innateSkill != null && !innateSkill.isActivated(container)) {
                // Each qualifying hit runs the cut effect twice with identical arguments.
                ShredderFunctions.ShredderCutEffect(level, target, caster, 0, 1, 10, new int[]{3, 9}, 8.5F);
                ShredderFunctions.ShredderCutEffect(level, target, caster, 0, 1, 10, new int[]{3, 9}, 8.5F);
            }
        }
    }

    @Override
    public void onAttackSpeed(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, SkillContainer container) {
        var player = (Player) container.getExecutor().getOriginal();
        boolean needUpdate;
        // Reads the tag copy when f_46443_ is set and the skill data copy otherwise; the sends in
        // the phase, hurt and recovery hooks keep both equal.
        if (player.m_9236_().f_46443_) {
            needUpdate = player.getPersistentData().m_128471_(ShredderSlashControl);
        } else {
            needUpdate = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SHREDDER_SLASH_CONTROL.get());
        }
        if (needUpdate) {
            float minSpeed = 0.15f;
            float maxSpeed = 0.30f;
            float factor = player.m_217043_().m_188501_();
            // Linear pick between the bounds: a factor of 0.5 gives 0.15 + 0.5 * 0.15 = 0.225.
            float newSpeed = minSpeed + factor * (maxSpeed - minSpeed);
            // The computed value replaces the event's attack speed outright instead of scaling it.
            event.setAttackSpeed(newSpeed);
        }
    }

    @Override
    public void onRecoveryAnimationEvent(EFPlayerAnimationEvent.AnimationEvent attackEvent, SkillContainer container) {
        // Recovery clears the flag in the same way as phase state 0, ending the speed override.
        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SHREDDER_SLASH_CONTROL.get(), false);
        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.STC, container.getExecutor().getOriginal(), ShredderSlashControl, false);
    }

    @Override
    public boolean implementIdleAnimations() {
        return true;
    }


    @Override
    public void IdleAnimations(SkillDataManager skillData, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {
        final int IDLE_ANIMATION_THRESHOLD = 240;
        int counter = skillData.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get());
        // Without the first-idle tag the threshold is 240 * 3 - 30 = 690 ticks.
        int FINAL_IDLE_ANIMATION_THRESHOLD = persistentData.m_128471_(ShredderIdleAnimationFirst) ? IDLE_ANIMATION_THRESHOLD : IDLE_ANIMATION_THRESHOLD * 3 - 30;
        if (counter >= FINAL_IDLE_ANIMATION_THRESHOLD) {
            // Once the threshold is reached, 58% of calls try to play an idle animation; the rest
            // shrink the counter.
            double chance = Math.random();
            if (chance < 0.58) {
                List<AssetAccessor<? extends StaticAnimation>> animations = shredderIdleAnimations;
                int size = animations.size();
                if (size == 0) return;
                AssetAccessor<? extends StaticAnimation> current = patchPlayer.getServerAnimator().animationPlayer.getRealAnimation();
                int randomIndex = player.m_217043_().m_188503_(size);
                AssetAccessor<? extends StaticAnimation> selected = animations.get(randomIndex);
                // Picking the animation that is already playing resets the counter to 0 without
                // sending the shader tag or playing anything.
                if (selected.equals(current)) {
                    resetIdleData(skillData, patchPlayer, player, 0);
                } else {
                    // The shader tag is sent before the animation starts, so the client can react
                    // when it begins.
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.STC, player, ShredderIdleClientShaderEffect, true);
                    resetIdleData(skillData, patchPlayer, player, 0);
                    // Set after the reset, which clears it, so the next idle comes after 240 ticks.
                    if (!persistentData.m_128471_(ShredderIdleAnimationFirst)) {
                        persistentData.m_128379_(ShredderIdleAnimationFirst, true);
                    }
                    // Plays the chosen animation on the server so it reaches other clients as
                    // well.
                    patchPlayer.playAnimationSynchronized(selected, 0.15F);
                }
            } else {
                // Cuts the counter to 85%, truncated: 690 becomes 586, and because the reset also
                // clears the first-idle tag, the next attempt comes 104 calls later.
                resetIdleData(skillData, patchPlayer, player, (int) (counter * 0.85F));
            }
        } else {
            // Below the threshold, each call adds one to the counter.
            skillData.setData(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get(), counter + 1);
        }
    }

    /**
     * Clears the first-idle tag, so the next check uses the longer threshold unless an idle
     * animation sets it again, then stores resetValue as the new counter.
     */
    public void resetIdleData(SkillDataManager skillData, PlayerPatch<?> patchPlayer, ServerPlayer player, int resetValue) {
        CompoundTag persistentData = player.getPersistentData();
        if (persistentData.m_128471_(ShredderIdleAnimationFirst)) {
            persistentData.m_128379_(ShredderIdleAnimationFirst, false);
        }
        skillData.setData(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get(), resetValue);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        if (container.getExecutor().getOriginal().m_9236_().f_46443_) return;
        // Marks the skill valid on the server and syncs the matching tag so client-side checks
        // such as isUpMeatShredderPassive see it.
        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get(), true);
        STCFocalTagSyncSender.sendBoolean(container.getServerExecutor().getOriginal(), IsValidTag, true);
    }

    @Override
    public void onRemoved(SkillContainer container) {
        if (!container.getExecutor().getOriginal().m_9236_().f_46443_) {
            PlayerPatch<?> patchPlayer = container.getExecutor();
            ServerPlayer player = (ServerPlayer) patchPlayer.getOriginal();
            CompoundTag persistentData = player.getPersistentData();
            STCFocalTagSyncSender.sendBoolean(player, IsValidTag, false);
            // Both flags are cleared on the client and removed from the server copy so that no
            // speed override stays behind after removal.
            STCFocalTagSyncSender.sendBoolean(player, ShredderSlashControl, false);
            persistentData.m_128473_(IsValidTag);
            persistentData.m_128473_(ShredderSlashControl);
            // The full persistent compound is resent only when unfocal sync is enabled in the
            // config.
            if (CataclysmicArsenalConfigFile.isAllowUnFocalSync()) {
                STCUnfocalTagSyncPacket.sendTo(player, persistentData);
            }
        }
    }


    /**
     * Reads the validity flag from any compound, such as the persistent data that onInitiate and
     * onRemoved keep in sync.
     */
    public static boolean isUpMeatShredderPassive(CompoundTag compoundTag) {
        return compoundTag.m_128471_(IsValidTag);
    }

    @Override
    public boolean shouldDraw(SkillContainer container) {
        return true;
    }

    public void drawTextureOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {
        // The HUD anchor is offset by config values, and the float position is truncated to whole
        // pixels before the offset is added.
        int hubX = (int) x + MeatShredderConfigFile.getMeatShredderTextureHubX();
        int hubY = (int) y + MeatShredderConfigFile.getMeatShredderTextureHubY();
        OverlaysUtilities.renderDefaultImagen(MeatShredderHub.SAW_TEETH, hubX, hubY, guiGraphics);
    }

    @Override
    public void drawInfoOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {
        int hubX = (int) x + MeatShredderConfigFile.getMeatShredderTextHubX();
        int hubY = (int) y + MeatShredderConfigFile.getMeatShredderTextHubY();
        // Divides the attribute value by the same 8.5 passed as the last argument to
        // ShredderCutEffect; a value of 17 is shown as "2.0".
        String sawTeethDamage = String.format("%.1f", (player.m_21133_(Attributes.f_22281_) / 8.5));
        EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, sawTeethDamage, hubX, hubY);
    }

}
