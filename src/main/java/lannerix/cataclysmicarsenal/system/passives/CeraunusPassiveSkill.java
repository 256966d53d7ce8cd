/*
 * Runs a passive Epic Fight skill built around a per-player fortune charge. Hits the player deals
 * raise the charge, and the charge scales outgoing damage and pays for three selectable casts
 * (anchor throw, wave fan, twin serpents). It also powers a one-time save from fatal damage, and a
 * full charge starts a timed whirlpool. The client tick only reads the ability key and writes
 * request flags into persistent data with SAVE_AND_CTS. The server tick consumes those flags,
 * spends charge, spawns entities and pushes the results back with STC packets. Weather and ocean
 * state set a conqueror level that raises the damage cap and attack speed and adds or removes the
 * swim modifier.
 */
package lannerix.cataclysmicarsenal.system.passives;

import com.github.L_Ender.cataclysm.entity.effect.Wave_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Storm_Serpent_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.init.ModSounds;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import lannerix.cataclysmicarsenal.capability.cataclysm.common.CataclysmConfigRedirector;
import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuPlayerCeraunusEntity;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.CeraunusAnimations;
import lannerix.cataclysmicarsenal.client.overlays.CeraunusHub;
import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.config.CeraunusConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryDataComponents;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.cataclysmicarsenal.system.functions.CeraunusFunctions;
import lannerix.sl.elements.combat.damage.ElementsDamageModifiers;
import lannerix.sl.elements.combat.handlers.ElementsType;
import lannerix.sl.elements.registry.ElementsRegistryDamages;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.extender.ExtendedPassiveSkill;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingIncomingDamageEFSkillEvent;
import lannerix.sl.epicfight.util.screen.EFOverlaysUtilities;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.sync.TagSyncSender;
import lannerix.sl.library.network.task.STCTickTask;
import lannerix.sl.library.util.helper.entity.EntityHelper;
import lannerix.sl.library.util.helper.sound.SoundHelper;
import lannerix.sl.library.util.ui.OverlaysUtilities;

import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Receives Epic Fight ticks plus three combat hooks: damage dealt, damage about to be taken, and
 * attack speed. All of them share the same SkillDataManager keys and the player's persistent-data
 * tags.
 */
public class CeraunusPassiveSkill extends ExtendedPassiveSkill implements IOnLivingDamageEFSkillEvent, IOnAttackSpeedEFSkillEvent, IOnLivingIncomingDamageEFSkillEvent {

    /**
     * Multiplies the final value of the attribute it is added to by 0.7. The server tick adds it
     * while the player is in the airborne anchor state and removes it otherwise.
     */
    private static final AttributeModifier SLOW_MODIFIER = new AttributeModifier(UUID.fromString("e1d13642-aa31-4b85-a49e-5ab6c39fd00a"), "Ceraunus Slow", -0.3F, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * Multiplies the final attribute value by 0.85. It is present only while the conqueror level
     * read at the start of a server tick is 2, and onRemoved strips it.
     */
    private static final AttributeModifier CONQUEST_SWIM = new AttributeModifier(UUID.fromString("e1d13642-bb31-4a85-a49e-5ab6c39fd00a"), "Ceraunus Swim Bonus", -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * Persistent-data keys shared by client and server; the sync senders copy their values across,
     * and onRemoved clears them.
     */
    private static final String IsValidTag = "cataclysmic_arsenal.ceraunus.is_valid";
    private static final String FortuneTag = "cataclysmic_arsenal.ceraunus.fortune";
    private static final String ConquerorTag = "cataclysmic_arsenal.ceraunus.conqueror";

    /**
     * Selected cast type: 0 (none yet), then cycling 1, 2, 3, which are anchor, waves and
     * serpents.
     */
    private static final String InternalSkillType = "cataclysmic_arsenal.ceraunus.ceraunus_skill";
    private static final String InternalSkillAnchor = "cataclysmic_arsenal.ceraunus.anchor";
    private static final String InternalSkillWaves = "cataclysmic_arsenal.ceraunus.waves";
    private static final String InternalSkillSerpents = "cataclysmic_arsenal.ceraunus.serpents";
    /**
     * The three *Casted flags are requests raised on the client and consumed, then reset, by the
     * server tick.
     */
    private static final String InternalSkillAnchorCasted = "cataclysmic_arsenal.ceraunus.anchor_casted";
    /**
     * Raised elsewhere through the public getter; the server tick then spawns the anchor entity
     * and clears the flag.
     */
    private static final String InternalSkillAnchorSpawned = "cataclysmic_arsenal.ceraunus.anchor_spawned";
    private static final String InternalSkillWavesCasted = "cataclysmic_arsenal.ceraunus.waves_casted";
    private static final String InternalSkillSerpentsCasted = "cataclysmic_arsenal.ceraunus.serpents_casted";
    /**
     * Cleared and synced to false on the next hit the player deals.
     */
    private static final String grabTagSkill = "cataclysmic_arsenal.ceraunus.anchor_release_grab_entity";
    // The client's ability key on its last tick.
    private boolean abilityKeyWasDown;
    /**
     * Tick count written into the tick task sent for each spawned serpent.
     */
    private static final int FIDI_WHIRL_TIME = 30;
    /**
     * Whirlpool lasts 200 ticks. The 3600-tick cooldown counts down only after the whirlpool ends,
     * so two activations are at least 3800 ticks apart.
     */
    private static final int WHIRL_TIME = 200;
    private static final int WHIRL_COOLDOWN_TIME = 3600;
    private static final String whirlTagSkill = "cataclysmic_arsenal.ceraunus.fortune.whirlpool.activated";
    private static final String whirlCooldownTagSkill = "cataclysmic_arsenal.ceraunus.fortune.whirlpool.cooldown";


    public CeraunusPassiveSkill(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }

    @Override
    public String putCaller() {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.CERAUNUS_PASSIVE.getRegistryName();
    }

    /**
     * Exposes the anchor-spawned key so other classes can raise the flag that triggers the spawn.
     */
    public static String getInternalSkillAnchorSpawned(){
        return InternalSkillAnchorSpawned;
    }

    /**
     * Treats the persistent FortuneTag as the source of truth. It copies that value into the data
     * key and sends a packet only when the two differ, so matching ticks cost nothing.
     */
    private void forceSync(SkillContainer container){
        Player player = container.getExecutor().getOriginal();
        CompoundTag persistentData = player.getPersistentData();
        // A missing tag reads as 0, so a player with no stored fortune gets the data key reset to
        // 0.
        int tickFortune = persistentData.m_128451_(FortuneTag);
        int Charge = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());

        boolean needUpdateCharge = Charge != tickFortune;
        if(needUpdateCharge) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get(), tickFortune);

            //This Packet is custom to force synchronization
            STCFocalTagSyncSender.sendFloat(
                    (ServerPlayer) player, FortuneTag,
                    container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get())
            );
        }



    }

    @Override
    public void onDealPlayerDamageEvent(LivingDamageEvent postEvent, SkillContainer container) {
        //Assured Player as Source Event, we don't need validate event

        PlayerPatch<?> patchPlayer = container.getExecutor();
        SkillDataManager dataManager = container.getDataManager();
        Player player = patchPlayer.getOriginal();
        CompoundTag playerData = player.getPersistentData();

        //Verifier if skill was casted to reajust the other updates
        boolean hasGrabbedEntity = playerData.m_128471_(grabTagSkill);
        // A hit counts as using the grab, so the flag is sent as false and then removed from the
        // tag entirely.
        if (hasGrabbedEntity) {

            //Have use the skill, needs reset the data
            playerData.m_128379_(grabTagSkill, false);
            STCFocalTagSyncSender.sendBoolean(
                    (ServerPlayer) player, grabTagSkill, false
            );
            playerData.m_128473_(grabTagSkill);
        }

        //Eternity Charge Scale
        int fortuneCharge = dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());
        // The whirlpool costs 2 charge when it starts, so the cap drops to 8 while it runs to keep
        // that cost from being regained.
        int maxKey = playerData.m_128451_(whirlTagSkill) >= 1 ? 8 : 10;
        if (dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_ETERNITY_CASTED.get())) {
            // Eternity-cast maps the 8 cap to 2 and the 10 cap to 3.
            maxKey = (maxKey == 8) ? 2 : 3;
        }
        int newCharge = Math.min(fortuneCharge + 1, maxKey);
        container.getDataManager().setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get(), newCharge);
        
        // Save and sync to the client (sent as float)
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, FortuneTag, newCharge);

    }

    @Override
    public void onLivingIncomingPlayerDealtDamageEvent(LivingHurtEvent event, SkillContainer container) {
        float baseDamage = event.getAmount();
        float damageMultiplier = 1.0f;

        // With zero charge the multiplier stays 1.0 and the event amount is left untouched.
        if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get()) != 0){

            // Apply multiplier
            int currentFortune = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());
            int conquerorLevel = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get());
            float fortunePercent = currentFortune / 10.0F;
            float bonusCap = 0.35F;

            switch (conquerorLevel) {
                case 1 -> bonusCap += 0.05F;
                case 2 -> bonusCap += 0.1F;
            }

            float fortuneMultiplier = fortunePercent * bonusCap;
            damageMultiplier += fortuneMultiplier;

        }
        if(damageMultiplier != 1.0f){
            event.setAmount(baseDamage * damageMultiplier);
        }
    }

    @Override
    public void onAttackSpeed(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, SkillContainer container) {

        PlayerPatch<?> patchPlayer = event.getPlayerPatch();
        // Events without a player patch are ignored.
        if (patchPlayer == null) return;

        if(EmuPlayerCeraunusEntity.isInAirCeraunus(patchPlayer.getOriginal())){
            // Fixed attack speed while the player is in the air
            event.setAttackSpeed(0.1F);
        }

        double actuallyAttackSpeed = event.getAttackSpeed();
        float bonusAttackSpeed = 1.0f;
        int conquerorLevel = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get());
        switch (conquerorLevel) {
            case 1 -> bonusAttackSpeed += 0.1F;
            case 2 -> bonusAttackSpeed += 0.2F;
        }

        // Level 0 leaves the speed as it is; level 1 multiplies it by 1.1 and level 2 by 1.2.
        if(bonusAttackSpeed != 1.0f){
            // Speed Bonus from the conqueror level
            event.setAttackSpeed(actuallyAttackSpeed * bonusAttackSpeed);
        }

    }

    @Override
    public void onLivingIncomingTakeDamageEvent(LivingHurtEvent event, SkillContainer container) {
        SkillDataManager dataManager = container.getDataManager();
        ServerPlayer player = ((ServerPlayer) event.getEntity());

        // Check if damage is fatal
        float incomingDamage = event.getAmount();
        // Fatal means health at or below the hit amount, so an exactly lethal hit counts.
        if (player.m_21223_() <= incomingDamage) {

            // Verifier if can use Eternity skill
            int fortuneLevel = dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());
            // 8 qualifies only during the whirlpool because that is the highest charge the
            // whirlpool cap allows.
            if (fortuneLevel == 10 || (fortuneLevel == 8 && player.getPersistentData().m_128451_(whirlTagSkill) >= 1)) {

                // Before cancel event, will take a snapshot of current health
                float currentHealth = player.m_21223_();
                float recoveryBonus = 0;

                //Recovery
                if (currentHealth > 0.5f) {
                    // Example: 3 health in rain becomes 3 + 4 + 2 = 9, and 3 health underwater or
                    // in an ocean biome becomes 11.
                    recoveryBonus = 4.0F;
                    if (isRainUpPlayer(player)) {
                        recoveryBonus += 2.0F;
                    } else if (isOnWaterOrOcean(player)) {
                        recoveryBonus += 4.0F;
                    }
                }

                // Reduce Eternity stats
                int halfFortuneLevel = fortuneLevel / 2;
                dataManager.setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get(), halfFortuneLevel);

                // Force update fortune player (save, sync, etc)
                STCFocalTagSyncSender.sendInt(
                        player, FortuneTag,
                        fortuneLevel / 2
                );

                // Mark Eternity as casted
                dataManager.setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_ETERNITY_CASTED.get(), true);

                // Force to cancel damage
                event.setAmount(0);

                // Execute sound effect
                SoundHelper.PlaySound(ModSounds.SCYLLA_ROAR.get().m_11660_(), player, (ServerLevel) player.m_9236_(), 0.6f, 1.0f);

                // Execute skill effect (or VFX)
                CeraunusFunctions.executeRoar(player, 0.5F, 0.4f, 0.5F, 2.5f);

                // Recovery Bonus
                player.m_21153_(currentHealth + recoveryBonus);

            }
        }

    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // The client side returns early; it learns validity only from the packet below.
        if(container.getExecutor().getOriginal().m_9236_().f_46443_) return;

        // Set Player is valid
        container.getDataManager().setDataSync(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get(), true);
        //This Packet is custom to force synchronization
        STCFocalTagSyncSender.sendBoolean(
                container.getServerExecutor().getOriginal(), IsValidTag, true
        );
        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get(), CeraunusConfigFile.getCeraunusSyncWeight());
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        // Server side only. Each tag is first sent as false or 0 so the client stops acting on it,
        // then removed from the server copy.
        if(!container.getExecutor().getOriginal().m_9236_().m_5776_()) {

            //This Packet is custom to force synchronization
            PlayerPatch<?> patchPlayer = container.getExecutor();
            ServerPlayer player = (ServerPlayer) patchPlayer.getOriginal();
            CompoundTag persistentData = player.getPersistentData();

            STCFocalTagSyncSender.sendBoolean(player, IsValidTag, false);
            STCFocalTagSyncSender.sendInt(player, InternalSkillType, 0);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillAnchor, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillWaves, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillSerpents, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillAnchorCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillWavesCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillSerpentsCasted, false);

            // Remove the tags from the persistent data
            persistentData.m_128473_(IsValidTag);
            persistentData.m_128473_(InternalSkillType);
            persistentData.m_128473_(InternalSkillAnchor);
            persistentData.m_128473_(InternalSkillWaves);
            persistentData.m_128473_(InternalSkillSerpents);
            persistentData.m_128473_(InternalSkillAnchorCasted);
            persistentData.m_128473_(InternalSkillWavesCasted);
            persistentData.m_128473_(InternalSkillSerpentsCasted);

            // Optionally sends the whole cleaned persistent tag so the client copy matches it.
            if (CataclysmicArsenalConfigFile.isAllowUnFocalSync()) {
                STCUnfocalTagSyncPacket.sendTo(
                        player,
                        persistentData
                );
            }

            // Reset attribute modifiers
            Objects.requireNonNull(player.m_21051_(Attributes.f_22279_))
                    .m_22130_(SLOW_MODIFIER);
            Objects.requireNonNull(player.m_21051_(Attributes.f_22279_))
                    .m_22130_(CONQUEST_SWIM);


        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void ClientThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, Player player, Level world, InteractionHand hand) {
        //Check if mode is Battle Mode
        if (!patchPlayer.isEpicFightMode()) return;
        CompoundTag playerData = player.getPersistentData();
        // IsValidTag reaches the client only through the packet sent in onInitiate.
        if(playerData.m_128471_(IsValidTag)){
            // A press acts once: the key's state of the last tick is kept, so holding it does not repeat.
            boolean pressed = ModKeybind.KEY_ABILITY.m_90857_() && !abilityKeyWasDown;
            abilityKeyWasDown = ModKeybind.KEY_ABILITY.m_90857_();
            if(pressed){
                // The ability key alone casts the selected skill; held together with the use key
                // it switches to the next type instead.
                if (!Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()) {

                    // Do not use if the item is on cooldown
                    if (!(player.m_36335_().m_41519_(player.m_21120_(hand).m_41720_())))
                    {
                        // All three casted flags are cleared first so only the selected type's
                        // request reaches the server.
                        int skillType = player.getPersistentData().m_128451_(InternalSkillType);
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillAnchorCasted, false);
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillWavesCasted, false);
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSerpentsCasted, false);

                        switch (skillType){
                            case 1:
                                // The client charge thresholds (0, 1, 2) match the requiredCharge
                                // the server passes to canCastSkill for each type.
                                if(playerData.m_128451_(FortuneTag) >= 0) {
                                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillAnchorCasted, true);
                                }
                                break;
                            case 2:
                                if(playerData.m_128451_(FortuneTag) >= 1) {
                                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillWavesCasted, true);
                                }
                                break;
                            case 3:
                                if(playerData.m_128451_(FortuneTag) >= 2) {
                                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSerpentsCasted, true);
                                }
                                break;
                        }
                    }

                } else {

                    int skillType = playerData.m_128451_(InternalSkillType);
                    // Cycles 0→1, 1→2, 2→3, 3→1. A player with no stored type therefore starts at
                    // anchor.
                    skillType = (skillType % 3) + 1;
                    TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillType, skillType);
                    // All three selection flags are cleared before the chosen one is set, so
                    // exactly one stays true.
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillAnchor, false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillWaves, false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSerpents, false);

                    switch (skillType){
                        case 1:
                            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillAnchor, true);
                            break;
                        case 2:
                            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillWaves, true);
                            break;
                        case 3:
                            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSerpents, true);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {
        SkillDataManager dataManager = container.getDataManager();
        // Nothing runs until onInitiate has marked the skill valid.
        if(!dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get())) return;

        // Sync runs while the weight is above 1 and lowers it by one per tick. A configured weight
        // of N therefore gives N − 1 forced syncs.
        if(dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get()) > 1) {
            forceSync(container);
            int InternalReductor = dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get());
            InternalReductor--;
            dataManager.setDataSync(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get(), InternalReductor);
        }

        // The check before each add or remove keeps the modifier from being added twice.
        if(EmuPlayerCeraunusEntity.isInAirCeraunus(player)){
            if (!Objects.requireNonNull(player.m_21051_(Attributes.f_22279_))
                    .m_22109_(SLOW_MODIFIER)) {
                Objects.requireNonNull(player.m_21051_(Attributes.f_22279_))
                        .m_22125_(SLOW_MODIFIER);
            }
        } else {
            if (Objects.requireNonNull(player.m_21051_(Attributes.f_22279_))
                    .m_22109_(SLOW_MODIFIER)) {
                Objects.requireNonNull(player.m_21051_(Attributes.f_22279_))
                        .m_22130_(SLOW_MODIFIER);
            }
        }

        int actuallyFortune = dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());
        // A full charge of exactly 10 with no cooldown left starts the whirlpool. It spends 2
        // charge (10 → 8) and sets both the active timer and the cooldown.
        if(actuallyFortune == 10 && persistentData.m_128451_(whirlCooldownTagSkill) < 1) {
            if(persistentData.m_128451_(whirlTagSkill) < 1) {
                TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, whirlTagSkill, WHIRL_TIME);
                TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, whirlCooldownTagSkill, WHIRL_COOLDOWN_TIME);
                dataManager.setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get(), actuallyFortune - 2);
                STCFocalTagSyncSender.sendInt(
                        player,
                        FortuneTag,
                        actuallyFortune - 2
                );


            }
        }

        if(persistentData.m_128451_(whirlTagSkill) >= 1){
            // The check runs before the decrement, so it matches when the stored count is 199, one
            // decrement after the 200 set at activation. The whirlpool tick task is sent once per
            // activation.
            boolean isFirst = persistentData.m_128451_(whirlTagSkill) == (WHIRL_TIME - 1);
            int actuallyCount = persistentData.m_128451_(whirlTagSkill);
            actuallyCount--;
            TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, whirlTagSkill, actuallyCount);
            if (isFirst) {
                SLLibraryNetwork.sendToTrackingAndSelf(
                        new STCTickTask(
                                TickTaskList.WHIRL_POOL.toString(),
                                buf -> {
                                    buf.writeInt(WHIRL_TIME);
                                    buf.writeInt(player.m_19879_());
                                }, 
                                null
                        ),
                        player
                );
            }   

            LivingEntity actuallyTarget = patchPlayer.getTarget();
            //Damage once every attack cooldown
            double whirlPoolTempo = player.m_21133_(Attributes.f_22283_);
            // Damage interval in ticks is 20 / attack-speed attribute, rounded, with a minimum of
            // 2. For example, 4.0 gives 5 and 1.6 gives round(12.5) = 13. Damage lands on ticks
            // where the remaining count divides evenly by it.
            int damageTempo = (int) Math.max(2L, Math.round(20.0 / whirlPoolTempo));
            int finalActuallyCount = actuallyCount;
            EntityHelper.executeFunctionOnEntitiesAABB(player, world, 3.0F, 2.0F, EntityHelper.TargetMethod.BOTH, actuallyTarget, (entity) -> {

                if (finalActuallyCount % damageTempo == 0){
                    // The hit is 15% of the attack-damage attribute, adjusted by the aqua
                    // elemental modifier of the target, and uses the AQUA_TICK damage type.
                    float modifiedDamage = ElementsDamageModifiers.applyElementalModifiers(entity, (float) player.m_21133_(Attributes.f_22281_) * 0.15F, ElementsType.AQUA);
                    DamageSource damageSource = new DamageSource(
                                entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(ElementsRegistryDamages.AQUA_TICK),
                                player);
                    entity.m_6469_(damageSource, modifiedDamage);
                }
                
                // Wetness is reapplied for 60 ticks to every caught entity on every tick, not only
                // on damage ticks.
                entity.m_7292_(new MobEffectInstance(ModEffect.EFFECTWETNESS.get(), 60, 0, false, true));

            });


        } else if(persistentData.m_128451_(whirlCooldownTagSkill) >= 1){
            int actuallyCount = persistentData.m_128451_(whirlCooldownTagSkill);
            actuallyCount--;
            persistentData.m_128405_(whirlCooldownTagSkill, actuallyCount);
            //This Packet is custom to force synchronization
            STCFocalTagSyncSender.sendInt(
                    player, whirlCooldownTagSkill, actuallyCount
            );
        }

        // The level is read before this tick's update, so the swim modifier check below uses the
        // old value and follows a change one tick later.
        int conquerorLevel = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get());
        // Underwater in an ocean biome gives level 2, and rain from above gives level 1. Both are
        // set only from 0, so moving straight from rain into the ocean keeps level 1 until the
        // level drops back to 0.
        if(isOnWaterAndOcean(player)) {
            if (conquerorLevel == 0) {
                container.getDataManager().setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get(), 2);
            }
        }else {
            if(isRainUpPlayer(player)) {
                if (conquerorLevel == 0) {
                    container.getDataManager().setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get(), 1);
                }
            } else {
                if (conquerorLevel != 0) {
                    container.getDataManager().setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get(), 0);
                }
            }
        }
        // Sent only when the value differs from the stored tag, which feeds the conqueror sprite
        // on the overlay.
        TagSyncSender.sendInt(TagSyncSender.SyncMethod.IF_DIFFERENT_SAVE_AND_STC, player, ConquerorTag, container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get()));
        if(conquerorLevel == 2) {
            if (!Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22109_(CONQUEST_SWIM)) {
                Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22125_(CONQUEST_SWIM);
            }
        } else{
            if(Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22109_(CONQUEST_SWIM)) {
                Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22130_(CONQUEST_SWIM);
            }
        }


        //Functional Events
        //Anchor Function
        boolean anchorCasted = persistentData.m_128471_(InternalSkillAnchorCasted);
        // The flag is reset whether or not the cast succeeds, so a failed request is dropped
        // rather than retried.
        if (anchorCasted) {
            // Tag Reset
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, InternalSkillAnchorCasted, false);
        }
        // The anchor needs 0 charge, so only the item cooldown can block it. This branch plays the
        // animation; the entity is spawned later, when the anchor-spawned flag is raised.
        if (anchorCasted && canCastSkill(player, player.m_21205_(), dataManager, 0)){

            patchPlayer.playAnimationSynchronized(CeraunusAnimations.CERAUNUS_ANCHOR_LAUNCH, 0);

            //Anchor launch, the cooldown is put on the item
            player.m_36335_().m_41524_(player.m_21205_().m_41720_(), 60);  //3 seconds

        }

        if(persistentData.m_128471_(InternalSkillAnchorSpawned)) {

            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, InternalSkillAnchorSpawned, false);

            //Emulated Entity
            if(world.m_8791_(getThrownUuid(player.m_21120_(InteractionHand.MAIN_HAND))) == null) {
                EmuPlayerCeraunusEntity launchedAnchor = new EmuPlayerCeraunusEntity(world, player);
                launchedAnchor.m_36781_((float) player.m_21133_(Attributes.f_22281_));
                launchedAnchor.m_37251_(
                        player,
                        player.m_146909_(),
                        player.m_146908_(),
                        0.0F,        // Roll offset
                        2.5F,        // Speed of launch
                        1.0F         // Inaccuracy
                );
                // The UUID is written to the stack only if the level accepted the entity.
                if (world.m_7967_(launchedAnchor))
                    setThrownEntity(player.m_21120_(InteractionHand.MAIN_HAND), launchedAnchor);
            }

        }

        //Wave Logic
        boolean wavesCasted = persistentData.m_128471_(InternalSkillWavesCasted);
        if (wavesCasted) {
            //Tag  Reset
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, InternalSkillWavesCasted, false);
        }
        // Waves cost 1 charge and use the configured cooldown on the main-hand item.
        if(wavesCasted && canCastSkill(player, player.m_21120_(InteractionHand.MAIN_HAND), dataManager, 1)){

            //Reits Charges
            int actualCharge = dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());
            int newCharge = actualCharge - 1;
            dataManager.setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get(), newCharge);

            // Sync
            TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, FortuneTag, newCharge);

            //Cooldown from config
            player.m_36335_().m_41524_(player.m_21120_(InteractionHand.MAIN_HAND).m_41720_(), CataclysmConfigRedirector.CeraunusCooldown());

            //Sound
            world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ModSounds.HEAVY_SMASH.get(), SoundSource.PLAYERS, 0.6f, 1f);

            //Generation Conic Blast
            int numberOfWaves = 2;
            if(actualCharge >= 9){
                numberOfWaves++;
            }

            if(actualCharge >= 6){
                numberOfWaves++;
            }

            if(actualCharge >= 3){
                numberOfWaves++;
            }

            // Generate the wave base where is looking
            float yawRadians = (float) Math.toRadians(90.0F + player.m_146908_());
            double vecX = Math.cos(yawRadians);
            double vecZ = Math.sin(yawRadians);

            double spawnDistance = 2.0;
            double spawnX = player.m_20185_() + vecX * spawnDistance;
            double spawnY = player.m_20186_();
            double spawnZ = player.m_20189_() + vecZ * spawnDistance;

            float angleStep = 25f;
            // Waves fan out 25° apart, centred on the player's yaw. With 4 waves the offset is 1.5
            // × 25 = 37.5, giving yaw −37.5, −12.5, +12.5 and +37.5.
            double firstAngleOffset = ((numberOfWaves - 1) / 2.0) * angleStep;

            for (int k = 0; k < numberOfWaves; k++) {

                double angle = player.m_146908_() - firstAngleOffset + k * angleStep;
                double rad = Math.toRadians(angle);

                // (−sin, cos) is the horizontal look vector for that yaw.
                double dx = -Math.sin(rad);
                double dz = Math.cos(rad);

                Wave_Entity WaveEntity = new Wave_Entity(world, player, 60, (float) CataclysmConfigRedirector.CeraunusWaveDamage());
                WaveEntity.m_6034_(spawnX, spawnY, spawnZ);
                WaveEntity.setState(1);
                // Rotation is recovered from the direction vector via atan2 in degrees and equals
                // the fan angle for this wave.
                WaveEntity.m_146922_(-(float)(Mth.m_14136_(dx, dz) * 57.29577951308232D));
                player.m_9236_().m_7967_(WaveEntity);
            }

        }

        //Serpent Logic
        boolean serpentsCasted = persistentData.m_128471_(InternalSkillSerpentsCasted);
        if (serpentsCasted) {
            //Tag  Reset
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, InternalSkillSerpentsCasted, false);
        }
        // Serpents cost 2 charge and put a 120-tick cooldown on the held item.
        if(serpentsCasted && canCastSkill(player, player.m_21205_(), dataManager, 2)){

            //6 seconds cooldown
            player.m_36335_().m_41524_(player.m_21205_().m_41720_(), 120);

            //Reits Charges
            int actualCharge = dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get());
            int newCharge = actualCharge - 2;
            dataManager.setDataSync(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get(), newCharge);

            // Sync
            TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, FortuneTag, newCharge);

            LivingEntity actuallyTarget = patchPlayer.getTarget();
            // With no current target the serpents are given the player as their target.
            if(actuallyTarget == null) {
                actuallyTarget = player;
            }

            //Generation Serpents
            for(int i = 0; i < 2; i++) {

                float cosYaw = Mth.m_14089_(player.f_20883_ * ((float)Math.PI / 180F));
                float sinYaw = Mth.m_14031_(player.f_20883_ * ((float)Math.PI / 180F));

                double dis = 12;
                double firstSideOffset = 0.5 * dis;
                double sideOffset = 0.0 - firstSideOffset + i * dis;
                double serpentX = player.m_20185_() + cosYaw * sideOffset;
                // serpentY only sets the aim direction; the entity is created at the player's own
                // Y.
                double serpentY = player.m_20186_() + player.m_20206_() * 0.7F;
                double serpentZ = player.m_20189_() + sinYaw * sideOffset;

                double deltaX = player.m_20185_() - serpentX;
                double deltaY = player.m_20227_(0.35D) - serpentY;
                double deltaZ = player.m_20189_() - serpentZ;
                Vec3 vec3 = new Vec3(deltaX, deltaY, deltaZ).m_82541_();

                Storm_Serpent_Entity entity = new Storm_Serpent_Entity(player.m_9236_(),
                        serpentX, player.m_20186_(), serpentZ,
                        (float)Mth.m_14136_(vec3.f_82481_, vec3.f_82479_),
                        i * 8, player,
                        (float) player.m_21133_(Attributes.f_22281_) * 1.25F, actuallyTarget, i == 0);
                // The tick task is built from the entity's id, which exists before the entity is
                // added to the level.
                SLLibraryNetwork.sendToTrackingAndSelf(
                        new STCTickTask(
                                TickTaskList.FIDI_WHIRL_POOL.toString(),
                                buf -> {
                                    buf.writeInt(FIDI_WHIRL_TIME);
                                    buf.writeInt(entity.m_19879_());
                                },
                                null
                        ),
                        player
                );
                player.m_9236_().m_7967_(entity);
            }

        }

    }

    /**
     * Shared gate for all three casts: the item must not be on cooldown, and the charge must be at
     * least the type's cost.
     */
    private boolean canCastSkill(ServerPlayer player, ItemStack stack, SkillDataManager dataManager, int requiredCharge) {
        return !player.m_36335_().m_41519_(stack.m_41720_())
                && dataManager.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get()) >= requiredCharge;
    }

    /**
     * Checks rain one block above the player's position, roughly at head height.
     */
    private boolean isRainUpPlayer(Player player) {
        BlockPos pos = player.m_20183_();
        pos = pos.m_6630_(1);
        return player.m_9236_().m_46758_(pos);
    }

    /**
     * Both conditions are required: underwater and in an ocean biome. This is what conqueror level
     * 2 needs.
     */
    private boolean isOnWaterAndOcean(Player player) {
        BlockPos pos = player.m_20183_();
        pos = pos.m_6630_(1);

        ResourceLocation Ocean = ResourceLocation.fromNamespaceAndPath("minecraft", "is_ocean");
        boolean isUnderWater = player.m_20072_();
        TagKey<Biome> OCEAN_TAG = TagKey.m_203882_(Registries.f_256952_, Ocean);
        boolean isOceanBiome = player.m_9236_().m_204166_(pos).m_203656_(OCEAN_TAG);

        return isUnderWater && isOceanBiome;
    }

    /**
     * Either condition is enough. This is used only for the Eternity healing bonus.
     */
    private boolean isOnWaterOrOcean(Player player) {
        BlockPos pos = player.m_20183_();
        pos = pos.m_6630_(1);

        ResourceLocation Ocean = ResourceLocation.fromNamespaceAndPath("minecraft", "is_ocean");
        boolean isUnderWater = player.m_20072_();
        TagKey<Biome> OCEAN_TAG = TagKey.m_203882_(Registries.f_256952_, Ocean);
        boolean isOceanBiome = player.m_9236_().m_204166_(pos).m_203656_(OCEAN_TAG);

        return isUnderWater || isOceanBiome;
    }

    /**
     * Set the application (through data components) with the UUID of entity thrown by the item
     */
    private void setThrownEntity(ItemStack stack, EmuPlayerCeraunusEntity anchor) {
        // The stored UUID is what the server tick compares against live entities before throwing
        // again.
        CataclysmicArsenalRegistryDataComponents.THROWN_ANCHOR_COMPONENT.set(stack, anchor.m_20148_());
    }

    /**
     * Get the UUID from the item stack (if exists)
     */
    @Nullable
    public UUID getThrownUuid(ItemStack stack) {
        // Returns null when the stack has never recorded a throw.
        return CataclysmicArsenalRegistryDataComponents.THROWN_ANCHOR_COMPONENT.get(stack);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return true;
    }


    @Override
    public void drawTextureOnGui(BattleModeGui gui,
                                 PlayerPatch<?> playerPatch,
                                 Player player,
                                 SkillContainer container,
                                 GuiGraphics guiGraphics,
                                 float x,
                                 float y,
                                 float partialTicks,
                                 CompoundTag persistentData) {

        int linealSpacingInX = 31;
        int lineSpacingInY = -37;

        int hubX = (int) x + CeraunusConfigFile.getCeraunusPassiveRenderX();
        int hubY = (int) y + CeraunusConfigFile.getCeraunusPassiveRenderY();


        // Skill Passive Sprite
        OverlaysUtilities.renderDefaultImagen(
                CeraunusHub.FORTUNE,
                hubX,
                hubY,
                guiGraphics
        );

        // Skill Type Sprite
        OverlaysUtilities.renderDefaultImagen(
                CeraunusHub.CeraunusSkillTextures(
                        persistentData.m_128451_(InternalSkillType)
                ),
                hubX + linealSpacingInX,
                hubY + lineSpacingInY,
                guiGraphics
        );

        // Conqueror Sprite
        OverlaysUtilities.renderDefaultImagen(
                CeraunusHub.CeraunusConquerorTextures(
                        persistentData.m_128451_(ConquerorTag)
                ),
                hubX + linealSpacingInX,
                hubY + lineSpacingInY,
                guiGraphics
        );

    }
    @Override
    public void drawInfoOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {
        int linealSpacingInX = 31;
        int lineSpacingInY = -37;

        int hubX = (int) x + CeraunusConfigFile.getCeraunusTextRenderX();
        int hubY = (int) y + CeraunusConfigFile.getCeraunusTextRenderY();


        // Draw Text for performance Fortune Data
        int fortuneTag = persistentData.m_128451_(FortuneTag);
        // A zero charge shows no number; the skill type name is always drawn.
        if (fortuneTag > 0) {
            EFOverlaysUtilities.renderTextCentered(
                    gui,
                    guiGraphics,
                    String.valueOf(fortuneTag),
                    hubX,
                    hubY
            );
        }

        // Draw Text for performance Skill Type Name
        String skillTypeName = CeraunusHub.CeraunusSkillNames(persistentData.m_128451_(InternalSkillType));
        EFOverlaysUtilities.renderTextCentered(
                gui,
                guiGraphics,
                skillTypeName,
                hubX + linealSpacingInX,
                hubY + lineSpacingInY
        );
    }

}
