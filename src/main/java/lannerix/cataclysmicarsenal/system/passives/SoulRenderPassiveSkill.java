/*
 * Turns Cursium armor pieces, two curio accessories and a totem counter into combat bonuses for a
 * passive Epic Fight skill, plus a battle-mode HUD that shows them. On the server,
 * ServerThreadSkill does the steady work: armor ability handlers, the totem-based recursivity
 * level, the armor piece count, a countdown buff and a curio scan. It stores each result in the
 * skill's data manager, the player's persistent tag, or both, and pushes many of them to the
 * client through the sync senders. The combat hooks read that stored state to roll an extra
 * halberd strike, scale outgoing damage and multiply attack speed. The client HUD methods draw
 * only from the synced tags, and getSpearLevel recomputes the strike chance there as a percentage.
 * onInitiate must run first, because its IS_VALID flag gates the whole server routine; onRemoved
 * clears most of the tags again.
 */
package lannerix.cataclysmicarsenal.system.passives;

import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModKeybind;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.SoulRenderAnimations;
import lannerix.cataclysmicarsenal.client.overlays.SoulRenderHub;
import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.config.SoulRenderConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;
import lannerix.cataclysmicarsenal.system.functions.SoulRenderFunctions;
import lannerix.cataclysmicarsenal.utilities.CataclysmicArsenalServerUtilities;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.ArmorAbilitySyncHandler;
import lannerix.sl.epicfight.skills.extender.ExtendedPassiveSkill;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingIncomingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingUseTotemEFSkillEvent;
import lannerix.sl.epicfight.util.screen.EFOverlaysUtilities;
import lannerix.sl.library.network.cooldown.CooldownSyncSender;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.sync.TagSyncSender;
import lannerix.sl.library.network.task.STCTickTask;
import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.library.util.helper.entity.EquipmentHelper;
import lannerix.sl.library.util.helper.sound.SoundHelper;
import lannerix.sl.library.util.ui.OverlaysUtilities;
import lannerix.sl.shaders.data.ColorOverlayParams;
import lannerix.sl.shaders.data.NoiseOverlayParams;
import lannerix.sl.shaders.helper.ShaderSenderHelper;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Every field is static final, so all mutable state lives per player in the container's data
 * manager and the player's persistent tag, never in this shared skill instance; each implemented
 * interface supplies one hook method below.
 */
public class SoulRenderPassiveSkill extends ExtendedPassiveSkill implements IOnLivingDamageEFSkillEvent, IOnLivingUseTotemEFSkillEvent, IOnLivingIncomingDamageEFSkillEvent, IOnAttackSpeedEFSkillEvent {

    /**
     * 20 * 20 = 400; ServerThreadSkill subtracts one per call from the buff time this sets, so the
     * buff lasts 400 calls.
     */
    private static final int CHESTPLATE_BUFF_TIME = 20 * 20;

    /*data*/
    private static final Item CURSIUM_HELMET = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "cursium_helmet"));
    private static final Item CURSIUM_CHESTPLATE = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "cursium_chestplate"));
    private static final Item CURSIUM_LEGGINGS = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "cursium_leggings"));
    private static final Item CURSIUM_BOOTS = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "cursium_boots"));
    private static final Item BERSERKER_SOUL_AMULET = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "berserker_soul_amulet"));
    private static final Item RING_OF_GRUDGED = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "ring_of_grudged"));
    /**
     * Sound id played by SoundHelper when the helmet ability callback fires.
     */
    private static final ResourceLocation EnchantmentTableSound = ResourceLocation.fromNamespaceAndPath("minecraft", "block.enchantment_table.use");
    /**
     * Pool for the random idle pick; with a single entry the random index is always 0, so the same
     * animation is chosen every time.
     */
    private static final List<AssetAccessor<? extends StaticAnimation>> soulIdleAnimations = List.of(SoulRenderAnimations.SOUL_RENDER_IDLE_ONE);


    /**
     * Overlay parameter sets sent to the client through ShaderSenderHelper, the two chestplate
     * ones when the chestplate ability fires and the idle one before an idle animation plays.
     */
    private static final NoiseOverlayParams CHESTPLATE_CAST_EFFECT = new NoiseOverlayParams(30, 0.3F, 2.2F, new RGB(110, 247, 231));
    private static final ColorOverlayParams CHESTPLATE_COLOR_EFFECT = new ColorOverlayParams(10, 15, 385, 0.20F, new RGB(110, 247, 231));
    private static final ColorOverlayParams IDLE_ANIMATION_EFFECT = new ColorOverlayParams(10, 15, 60, 0.15F, new RGB(110, 247, 231));
    /**
     * Holding this effect unlocks the chestplate attack-speed bonus, the totem recursivity
     * tracking and the HUD's remnant and recursivity lines; without it the recursivity state is
     * reset.
     */
    private static final MobEffect SpiritRest = ModEffect.EFFECTGHOST_SICKNESS.get();
    /**
     * An effect the helmet checks on the damaged target before adding its 8% damage bonus.
     */
    private static final MobEffect Glowing = MobEffects.f_19619_;

    /*Armor Data*/
    private static final String HelmetTag = "cursium_helmet_effects_played";
    /**
     * Tag-name pairs for the helmet, chestplate and boots, handed to ArmorAbilitySyncHandler, one
     * name for Epic Fight mode and one ending in no_epicfight.
     */
    private static final String HelmetTagNoEF = "cursium_helmet_effects_played_no_epicfight";
    private static final String ChestplateTag = "cursium_chestplate_effects_played";
    private static final String ChestplateTagNoEF = "cursium_chestplate_effects_played_no_epicfight";
    private static final String BootsTag = "cursium_boots_effects_played";
    private static final String BootsTagNoEF = "cursium_boots_effects_played_no_epicfight";

    /*passives data*/
    private static final String AttackSpeedTag = "cataclysmic_arsenal.soul_render.attack_speed_bonus";
    /**
     * Keys in the player's persistent tag that are synced to the client and read back by the HUD
     * and by getSpearLevel.
     */
    private static final String ThematicLevelTag = "cataclysmic_arsenal.soul_render.thematic_level";
    private static final String IsValidTag = "cataclysmic_arsenal.soul_render.is_valid";
    private static final String ThematicTag = "cataclysmic_arsenal.soul_render.thematic";
    private static final String BuffTimeTag = "cataclysmic_arsenal.soul_render.buff_time";
    /**
     * Totem count, capped at 3 by the totem hook, and a per-call counter that lowers the count by
     * one each time it reaches 2400 while SpiritRest is held.
     */
    private static final String TotemUseCount = "cataclysmic_arsenal.soul_render.totem_count";
    private static final String TotemUseRefresh = "cataclysmic_arsenal.soul_render.totem_use";
    /**
     * Flag exposed through getSoulExplosionIdle; resetIdleData switches it off on every idle
     * reset.
     */
    private static final String SoulExplosionIdle = "cataclysmic_arsenal.soul_render.soul_idle_explosion";
    private static final String SoulIdleAnimationFirst = "cataclysmic_arsenal.soul_render.first_idle";
    private static final String SoulIdleClientShaderEffect = "cataclysmic_arsenal.soul_render.shader_effect";
    private static final String BerserkerSoulAmulet = "cataclysmic_arsenal.soul_render.berserk_soul_amulet";
    /**
     * Marks that the amulet's free totem level has been granted, so that removing the amulet takes
     * exactly one level back.
     */
    private static final String BerserkerSoulAmuletBonus = "cataclysmic_arsenal.soul_render.berserk_soul_amulet.bonus";
    private static final String RingOfGrudged = "cataclysmic_arsenal.soul_render.ring_of_grudged";
    /**
     * Overflow strike chance that the ring turns into extra damage; the damage hook writes it as a
     * fraction (0.15), while getSpearLevel writes it on the client in percent units (15.0).
     */
    private static final String RingOfGrudgedBonus = "cataclysmic_arsenal.soul_render.ring_of_grudged.bonus";


    /*Utilities*/

    public static String getSoulExplosionIdle() {
        return SoulExplosionIdle;
    }

    /**
     * True while the player holds SpiritRest; the chestplate cast also writes this value into its
     * particle task payload.
     */
    private boolean getSpiritType(Player player) {
        return player.m_21023_(SpiritRest);
    }

    /**
     * Reads the ring flag that the curio scan at the end of ServerThreadSkill saves and syncs on
     * each call.
     */
    private boolean hasRingOfGrudged(CompoundTag persistenData) {
        return persistenData.m_128471_(RingOfGrudged);
    }

    private boolean hasBerserkSoulAmulet(CompoundTag persistenData) {
        return persistenData.m_128471_(BerserkerSoulAmulet);
    }

    /**
     * Static readers for the validity and full-set flags that onInitiate and ServerThreadSkill
     * sync to the client copy of the tag.
     */
    public static boolean isUpSoulRenderPassive(CompoundTag compoundTag) {
        return compoundTag.m_128471_(IsValidTag);
    }

    public static boolean isUpThematicBuild(CompoundTag compoundTag) {
        return compoundTag.m_128471_(ThematicTag);
    }

    public SoulRenderPassiveSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public String putCaller() {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.SOUL_RENDER_PASSIVE.getRegistryName();
    }

    /**
     * Rolls an extra halberd strike after a living target takes damage from the player. The chance
     * grows with Sweeping level, Cursium pieces and recursivity level 3, and the Ring of Grudged
     * caps it at 50%, turning the overflow into a damage bonus.
     */
    @Override
    public void onDealPlayerDamageEvent(LivingDamageEvent postEvent, SkillContainer container) {
        LivingEntity target = postEvent.getEntity();

        // Only targets that pass m_6084_ after the damage get the strike roll and the hit-list
        // clear.
        if (target.m_6084_()) {
            Player player = container.getExecutor().getOriginal();
            // Sweeping level maps to base chance: 0 gives 0.25, 1 gives 0.3, 2 gives 0.4, 3 gives
            // 0.5, and 4 or more gives 0.6.
            int sweepingLevel = player.m_21205_().getEnchantmentLevel(Enchantments.f_44983_);
            float spearProbability;
            switch (sweepingLevel) {
                case 1:
                    spearProbability = 0.3F;
                    break;
                case 2:
                    spearProbability = 0.4F;
                    break;
                case 3:
                    spearProbability = 0.5F;
                    break;
                default:
                    spearProbability = sweepingLevel >= 4 ? 0.6F : 0.25F;
                    break;
            }

            float ringOfGrudgedDirectBonus = 0.0F;

            // Each counted Cursium piece adds 2.5 points, so 4 pieces give 0.10. The same amount
            // goes into the direct-bonus total that the ring step passes through unreduced.
            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get()) > 0) {
                int cursiumArmorPieces = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get());
                float spearBonus = (cursiumArmorPieces * 2.5F) / 100.0F;
                spearProbability += spearBonus;
                ringOfGrudgedDirectBonus += spearBonus;
            }

            // Only the top recursivity level adds a flat 0.05. ServerThreadSkill keeps this level
            // between 0 and 3.
            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SOUL_RECURSIVITY_LEVEL.get()) == 3) {
                spearProbability += 0.05F;
                ringOfGrudgedDirectBonus += 0.05F;
            }

            // Example: Sweeping 4 (0.6) with 4 pieces (+0.10) gives 0.70 with a direct bonus of
            // 0.10. The overflow is 0.20, minus 0.10 gives 0.10, times 0.8 gives 0.08, plus 0.10
            // gives 0.18. The chance drops to 0.5, and 0.18 is stored for the incoming-damage
            // hook.
            if (hasRingOfGrudged(player.getPersistentData()) && spearProbability > 0.5F) {
                float ringOfGrudged = spearProbability - 0.5F;
                if (ringOfGrudged > 0) {
                    ringOfGrudged -= ringOfGrudgedDirectBonus;
                    ringOfGrudged *= 0.8F;
                    ringOfGrudged += ringOfGrudgedDirectBonus;
                    spearProbability = 0.5F;
                    player.getPersistentData().m_128350_(RingOfGrudgedBonus, ringOfGrudged);
                }
            } else if (hasRingOfGrudged(player.getPersistentData()) && player.getPersistentData().m_128457_(RingOfGrudgedBonus) != 0) {
                player.getPersistentData().m_128350_(RingOfGrudgedBonus, 0.0F);
            }

            // The level's random value is compared against the final chance, so a chance of 0.5
            // fires on roughly half of the hits.
            if (container.getExecutor().getOriginal().m_9236_().f_46441_.m_188501_() <= spearProbability) {
                SoulRenderFunctions.StrikeWindmillHalberdTarget(player.m_9236_(), player, target, 2, 1, 1.0, 0.1, 0.1, 1);
            }

            // Runs whether or not the strike fired, emptying the executor's list of entities hit
            // so far.
            container.getExecutor().getCurrentlyActuallyHitEntities().clear();
        }
    }

    /**
     * Builds one multiplier starting at 1.0. The helmet adds 0.08 against a target with the
     * Glowing effect, the chestplate adds 0.25 while buff time is above zero, and the stored ring
     * overflow is added on top. With all three and a 0.18 overflow, 10 damage becomes 10 * 1.51 =
     * 15.1.
     */
    @Override
    public void onLivingIncomingPlayerDealtDamageEvent(LivingHurtEvent event, SkillContainer container) {
        float bonusDamage = 1.0f;
        LivingEntity target = event.getEntity();
        Player player = container.getExecutor().getOriginal();

        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.HEAD, CURSIUM_HELMET) && target.m_21023_(Glowing)) {
            bonusDamage += 0.08F;
        }

        // BUFF_TIME in the data manager is set to 400 by the chestplate cast and counted down by
        // ServerThreadSkill, which keeps it equal to the persistent BuffTimeTag.
        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, CURSIUM_CHESTPLATE) && container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.BUFF_TIME.get()) > 0) {
            bonusDamage += 0.25F;
        }

        CompoundTag persistentData = player.getPersistentData();
        if (hasRingOfGrudged(persistentData)) {
            bonusDamage += persistentData.m_128457_(RingOfGrudgedBonus);
        }

        // The event amount is only rewritten when some bonus applied, leaving it untouched at 1.0.
        if (bonusDamage > 1.0f) {
            event.setAmount(event.getAmount() * bonusDamage);
        }
    }

    /**
     * Each totem pop raises the count by one up to 3, so 3 stays 3. The refresh counter restarts
     * at 0 so decay begins again. Only the new count is sent to the client.
     */
    @Override
    public void onLivingUseTotemEvent(LivingUseTotemEvent event, SkillContainer container) {
        Player player = container.getServerExecutor().getOriginal();
        CompoundTag data = player.getPersistentData();
        int count = data.m_128451_(TotemUseCount);
        int finalCount = Math.min(count + 1, 3);
        data.m_128405_(TotemUseCount, finalCount);

        data.m_128405_(TotemUseRefresh, 0);

        TagSyncSender.sendInt(TagSyncSender.SyncMethod.STC, player, TotemUseCount, finalCount);
    }

    /**
     * Returns a MULTIPLY_TOTAL attack-speed bonus. With chestplate and SpiritRest it comes from
     * the effect's remaining duration through getAttackSpeedBonus, and the Berserker Soul Amulet
     * adds 0.05 steps to it.
     */
    @Override
    public void onAttackSpeed(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, SkillContainer container) {
        Player player = container.getExecutor().getOriginal();
        CompoundTag persistent = player.getPersistentData();
        boolean hasBerserkSoulAmulet = hasBerserkSoulAmulet(persistent);
        float attackSpeedBonus = 0.0F;

        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, CURSIUM_CHESTPLATE) && player.m_21023_(SpiritRest)) {
            MobEffectInstance effect = player.m_21124_(SpiritRest);
            if (effect != null) {
                int ticksRemaining = effect.m_19557_();
                // getAttackSpeedBonus also stores the unscaled value in AttackSpeedTag, which the
                // HUD reads back.
                attackSpeedBonus = getAttackSpeedBonus(ticksRemaining, player);
                if (hasBerserkSoulAmulet) {
                    attackSpeedBonus += 0.05f;
                }
            }
        }

        if (hasBerserkSoulAmulet) {
            attackSpeedBonus += 0.05f;
        }

        // A zero bonus sends no modifier, so the event keeps its base attack speed.
        if (attackSpeedBonus != 0.0F) {
            event.modifiedAttackSpeed(attackSpeedBonus, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }

    }

    /**
     * Linear in remaining ticks: 7200 gives progress 0 and 0.25, 0 gives progress 1 and 0.10. For
     * 3600 the progress is 0.5, giving 0.25 - 0.075 = 0.175; a totem count of 2 multiplies that by
     * 1.6 to 0.28. Above 7200 the progress turns negative, so 9000 gives 0.2875.
     */
    private float getAttackSpeedBonus(int ticksRemaining, Player player) {
        int totalDuration = 7200;
        float progress = 1.0F - ((float) ticksRemaining / totalDuration);
        float attackSpeedBonus = 0.25F - 0.15F * progress;

        CompoundTag persistentData = player.getPersistentData();
        // This key string is the same as TotemUseCount, so the multiplier follows the count kept
        // by the totem hook and ServerThreadSkill.
        float recursivityMultiplier = getRecursivityMultiplier(persistentData.m_128451_("cataclysmic_arsenal.soul_render.totem_count"));
        // Only the unmultiplied value is saved, so the HUD shows 17.5% and the multiplier x1.6 as
        // separate figures.
        persistentData.m_128350_(AttackSpeedTag, attackSpeedBonus);

        return attackSpeedBonus * recursivityMultiplier;

    }

    /**
     * Counts 1, 2 and 3 give 1.3, 1.6 and 2.0; 0 or any other value gives 1.0.
     */
    private float getRecursivityMultiplier(int recursivityLevel) {

        return switch (recursivityLevel) {
            case 1 -> 1.3F;
            case 2 -> 1.6F;
            case 3 -> 2.0F;
            default -> 1.0F;
        };
    }


    /**
     * Runs only on the server. Setting IS_VALID lets ServerThreadSkill run, and syncing IsValidTag
     * lets the client key handler in ClientThreadSkill fire.
     */
    @Override
    public void onInitiate(SkillContainer container) {
        Player player = container.getExecutor().getOriginal();
        if (player.m_9236_().f_46443_) {
            return;
        }

        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get(), true);
        STCFocalTagSyncSender.sendBoolean(container.getServerExecutor().getOriginal(), IsValidTag, true);
    }


    /**
     * Sends the zeroed values to the client before removing the same keys from the server tag, so
     * both sides drop the thematic, validity, attack-speed and curio state. Totem count, refresh
     * counter and buff time keys stay in the tag.
     */
    @Override
    public void onRemoved(SkillContainer container) {
        if (!container.getExecutor().getOriginal().m_9236_().m_5776_()) {
            PlayerPatch<?> patchPlayer = container.getExecutor();
            ServerPlayer player = (ServerPlayer) patchPlayer.getOriginal();
            CompoundTag persistentData = player.getPersistentData();

            STCFocalTagSyncSender.sendBoolean(player, ThematicTag, false);
            STCFocalTagSyncSender.sendBoolean(player, IsValidTag, false);
            STCFocalTagSyncSender.sendInt(player, ThematicLevelTag, 0);
            STCFocalTagSyncSender.sendFloat(player, AttackSpeedTag, 0.0F);
            STCFocalTagSyncSender.sendBoolean(player, RingOfGrudged, false);
            STCFocalTagSyncSender.sendBoolean(player, BerserkerSoulAmulet, false);

            persistentData.m_128473_(IsValidTag);
            persistentData.m_128473_(ThematicTag);
            persistentData.m_128473_(ThematicLevelTag);
            persistentData.m_128473_(AttackSpeedTag);
            persistentData.m_128473_(RingOfGrudged);
            persistentData.m_128473_(BerserkerSoulAmulet);

            // When the config allows it, the whole persistent tag is also pushed to the client.
            if (CataclysmicArsenalConfigFile.isAllowUnFocalSync()) {
                STCUnfocalTagSyncPacket.sendTo(player, persistentData);
            }
        }
    }

    /*IDLE Cycle*/
    @Override
    public boolean implementIdleAnimations() {
        return true;
    }

    /**
     * Counts calls in CA_IDLE_ANIMATIONS until a threshold, then makes a 58% roll to play an idle
     * animation. A failed roll drops the counter to 85% of its value: 690 becomes 586, so 104 more
     * calls pass before the next roll.
     */
    @Override
    public void IdleAnimations(SkillDataManager skillData, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {

        // 12 * 20 = 240 calls before a roll once the first-idle flag is set.
        final int IDLE_ANIMATION_THRESHOLD = 12 * 20;

        int counter = skillData.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get());

        // Ready at 240 ticks if SoulIdleAnimationFirst is set (an idle animation has played),
        // otherwise at 240 + 450 = 690. Any later reset clears the flag.
        int FINAL_IDLE_ANIMATION_THRESHOLD = persistentData.m_128471_(SoulIdleAnimationFirst) ? IDLE_ANIMATION_THRESHOLD : IDLE_ANIMATION_THRESHOLD + 450;

        if (counter >= FINAL_IDLE_ANIMATION_THRESHOLD) {
            double chance = Math.random();

            if (chance < 0.58) {
                List<AssetAccessor<? extends StaticAnimation>> animations = soulIdleAnimations;

                int size = animations.size();
                if (size == 0) return; // Nothing to play if the list is empty

                AssetAccessor<? extends StaticAnimation> current = patchPlayer.getServerAnimator().animationPlayer.getRealAnimation();

                int randomIndex = player.m_217043_().m_188503_(size); // random().nextInt(size)
                AssetAccessor<? extends StaticAnimation> selected = animations.get(randomIndex);

                // If the chosen animation is already the one playing, the counter is reset without
                // replaying it or sending the overlay.
                if (selected.equals(current)) {
                    resetIdleData(skillData, patchPlayer, player, 0);
                } else {
                    ShaderSenderHelper.sendFilteredShader(player, IDLE_ANIMATION_EFFECT.toSTCPacket("idle_animation_effect"), false, 5.0F);
                    patchPlayer.playAnimationSynchronized(selected, 0.15F);
                    // Order matters: resetIdleData clears SoulIdleAnimationFirst, and the lines
                    // after it set the flag again. Only after a played animation does the next
                    // wait use the shorter 240 threshold; setting the flag before the reset would
                    // undo it.
                    resetIdleData(skillData, patchPlayer, player, 0);

                    if (!persistentData.m_128471_(SoulIdleAnimationFirst)) {
                        persistentData.m_128379_(SoulIdleAnimationFirst, true);
                    }
                }
            } else {
                // The failed 58% roll keeps most of the accumulated count instead of starting from
                // zero.
                resetIdleData(skillData, patchPlayer, player, (int) (counter * 0.85F));
            }
        } else {
            skillData.setData(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get(), counter + 1);
        }
    }


    /**
     * Clears the explosion and first-idle flags, then sets the counter to resetValue: 0 after a
     * roll that picked an animation, or 85% of the count after a failed roll.
     */
    public void resetIdleData(SkillDataManager skillData, PlayerPatch<?> patchPlayer, ServerPlayer player, int resetValue) {
        CompoundTag persistentData = player.getPersistentData();
        if (persistentData.m_128471_(SoulExplosionIdle)) {
            persistentData.m_128379_(SoulExplosionIdle, false);
        }

        if (persistentData.m_128471_(SoulIdleAnimationFirst)) {
            persistentData.m_128379_(SoulIdleAnimationFirst, false);
        }

        skillData.setData(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get(), resetValue);
    }

    /**
     * Client side, Epic Fight mode only. When the synced validity flag is set, the chestplate key
     * check passes, the chest slot is not cooling down and no buff time is left, it asks for the
     * configured chestplate cooldown. The buff-time check blocks a new request while the buff
     * still runs.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void ClientThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, Player player, Level world, InteractionHand hand) {

        if (!patchPlayer.isEpicFightMode()) return;


        CompoundTag clientData = player.getPersistentData();
        if (clientData.m_128471_(IsValidTag) && ModKeybind.CHESTPLATE_KEY_ABILITY.m_90857_() && !EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.CHEST)) {
            if (player.getPersistentData().m_128451_(BuffTimeTag) <= 0) {
                CooldownSyncSender.sendCooldownRequest(EquipmentSlot.CHEST, SoulRenderConfigFile.getCursiumChestplateCooldown());
            }
        }
    }

    //Server
    @Override
    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {

        // Server routine, gated by IS_VALID from onInitiate. Steps run in order: helmet,
        // chestplate with totem and amulet handling, boots, full-set flag, piece count, buff
        // countdown, curio scan. The amulet and ring flags read earlier in this call were written
        // by the previous call's scan at the end.
        if (!container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get())) return;

        // Each armor piece builds its own ArmorAbilitySyncHandler; the lambda is the effect run
        // when that piece's ability fires.
        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.HEAD, CURSIUM_HELMET)) {
            ArmorAbilitySyncHandler CursiumHelmet = new ArmorAbilitySyncHandler(container, player, persistentData);
            CursiumHelmet.handleAbility(player, HelmetTag, HelmetTagNoEF, CataclysmicArsenalRegistrySkillDataKeys.ABILITY_HELMET.get(), null, null, EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.HEAD),
                    () -> {
                        SoundHelper.PlaySound(EnchantmentTableSound, player, world);
                        CataclysmicArsenalServerUtilities.MakeRingParticle(0.0f, 0.0f, 40, 86, 236, 204, 1, 20, (float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_(), (float) Math.PI / 2, world, player);
                    },
                    null,
                    null,
                    null,
                    null);
        }

        // Chestplate ability: hurts the player, spawns particles and sounds, slams the ground near
        // a point from the current pose, and starts the 400-call buff.
        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, CURSIUM_CHESTPLATE)) {
            ArmorAbilitySyncHandler CursiumChestplate = new ArmorAbilitySyncHandler(container, player, persistentData);
            CursiumChestplate.handleAbility(player, ChestplateTag, ChestplateTagNoEF, CataclysmicArsenalRegistrySkillDataKeys.ABILITY_CHESTPLATE.get(),
                    null,
                    null,
                    EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.CHEST),
                    () -> {
                        float currentHealth = player.m_21223_();
                        // The self-damage is capped at health minus 1. Health 20 takes 6, health 4
                        // takes 3, and health 1 or less takes none.
                        float damage = Math.min(6.0F, currentHealth - 1.0F);

                        if (damage > 0) {
                            player.m_6469_(player.m_269291_().m_269341_(), damage);
                        }

                        CataclysmicArsenalServerUtilities.spawnRadialParticles(player.m_9236_(), player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 100, 0.5F, ParticleTypes.f_123746_);
                        CataclysmicArsenalServerUtilities.MakeRingParticle(0.0f, 0.0f, 40, 86, 236, 204, 1, 30, (float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_(), (float) Math.PI / 2, world, player);

                        final int durationParticle = 230;
                        final float radiusParticle = 4.0F;
                        final double originX = player.m_20185_();
                        final double originY = player.m_20186_();
                        final double originZ = player.m_20189_();

                        // Sent to the caster and to players tracking them. The client task reads
                        // these fields, so the write order and types make up the payload layout.
                        SLLibraryNetwork.sendToTrackingAndSelf(
                                new STCTickTask(TickTaskList.SPIRIT_TICKED.toString(), buf -> {
                                    buf.writeInt(4);
                                    buf.writeInt(durationParticle);
                                    buf.writeDouble(originX);
                                    buf.writeDouble(originY);
                                    buf.writeDouble(originZ);
                                    buf.writeFloat(radiusParticle);
                                    buf.writeBoolean(getSpiritType(player));
                                }, null), player);

                        world.m_5594_(null, BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()), CataclysmicArsenalRegistrySounds.PASSIVE_ARMORACTIVE_SOUL_RENDER_WRAITHFURY.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

                        world.m_5594_(null, BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()), CataclysmicArsenalRegistrySounds.PASSIVE_ARMORACTIVE_SOUL_RENDER_WRAITHFURY_COUNT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

                        // A local offset on the root joint is placed in world space using the pose
                        // at time 0.2 and the model matrix. A block ray is then cast to it from
                        // 0.1 above the player's position.
                        Vec3f LocalAnimationCord = new Vec3f(0.0F, -0.2F, -0.0F);
                        Joint LocalAnimationJoint = Armatures.BIPED.get().rootJoint;
                        double FractureRadius = 3D;

                        float AnimationTime = 0.2F;
                        Pose pose = patchPlayer.getAnimator().getPose(AnimationTime);
                        Vec3 position = player.m_20182_();
                        OpenMatrix4f modelTransform = patchPlayer.getArmature().getBindedTransformFor(pose, LocalAnimationJoint)
                                .mulFront(OpenMatrix4f.createTranslation((float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                                        .mulBack(OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS)
                                                .mulBack(patchPlayer.getModelMatrix(1.0F))));
                        Level level = player.m_9236_();
                        Vec3 weaponEdge = OpenMatrix4f.transform(modelTransform, LocalAnimationCord.toDoubleVector());
                        BlockHitResult hitResult = level.m_45547_(new ClipContext(position.m_82520_(0.0D, 0.1D, 0.0D), weaponEdge, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                        Vec3 slamStartPos;

                        // On a block hit the position moves one step along the hit face's normal;
                        // if that block cannot carry a shock wave, the m_7495_ position is used
                        // instead.
                        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                            Direction direction = hitResult.m_82434_();
                            BlockPos collidePos = hitResult.m_82425_().m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());

                            if (!LevelUtil.canTransferShockWave(level, collidePos, level.m_8055_(collidePos))) {
                                collidePos = collidePos.m_7495_();
                            }

                            slamStartPos = new Vec3(collidePos.m_123341_(), collidePos.m_123342_(), collidePos.m_123343_());
                        } else {
                            // With no block hit, the slam starts from the weapon edge shifted
                            // through m_82492_ by (0, 1, 0).
                            slamStartPos = weaponEdge.m_82492_(0.0D, 1D, 0.0D);
                        }


                        // Radius 3 fracture around the chosen start point.
                        LevelUtil.circleSlamFracture(player, level, slamStartPos, FractureRadius, false, false);
                        // The same 400 goes to the data manager (read by the damage hook), the
                        // persistent tag (counted down below) and the client (read by the HUD), so
                        // all three agree from the cast on.
                        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.BUFF_TIME.get(), CHESTPLATE_BUFF_TIME);
                        persistentData.m_128405_(BuffTimeTag, CHESTPLATE_BUFF_TIME);
                        STCFocalTagSyncSender.sendInt(player, BuffTimeTag, CHESTPLATE_BUFF_TIME);

                        ShaderSenderHelper.sendFilteredShader(player, CHESTPLATE_COLOR_EFFECT.toSTCPacket("chestplate_color_effect"), false, 15.0F);
                        ShaderSenderHelper.sendFilteredShader(player, CHESTPLATE_CAST_EFFECT.toSTCPacket("chestplate_cast_effect"), true, 15.0F);
                    },
                    null,
                    null,
                    null,
                    null);
            CompoundTag data = player.getPersistentData();

            final int refreshCount = data.m_128451_(TotemUseRefresh);
            int totemUseCount = data.m_128451_(TotemUseCount);

            // The amulet grants one free level: a count of 0 is raised to 1 in this local value
            // only. When the amulet is gone, the flag is cleared and one level is taken back. The
            // value is saved below only while SpiritRest is held and the count is above 0.
            if (hasBerserkSoulAmulet(persistentData)) {
                if (!data.m_128471_(BerserkerSoulAmuletBonus)) {
                    data.m_128379_(BerserkerSoulAmuletBonus, true);
                }

                if (totemUseCount == 0) {
                    totemUseCount++;
                }
            } else if (data.m_128471_(BerserkerSoulAmuletBonus)) {
                data.m_128379_(BerserkerSoulAmuletBonus, false);
                if (totemUseCount > 0) {
                    totemUseCount--;
                }
            }

            // While SpiritRest is held and the count is above 0, the refresh counter rises by one
            // per call. Example: a count of 3 drops to 2 after 2400 calls and the counter
            // restarts.
            if (getSpiritType(player)) {
                if (totemUseCount > 0) {
                    int newCount = refreshCount + 1;
                    if (newCount >= 20 * 60 * 2) { // 2400 ticks = 2 minutes
                        totemUseCount = Math.max(totemUseCount - 1, 0);
                        newCount = 0;
                    }

                    TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, TotemUseCount, totemUseCount);

                    TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, TotemUseRefresh, newCount);
                }

                // The recursivity level equals the count capped at 3 and is written to the data
                // manager only when it changes. The damage hook checks it for level 3.
                int recursivityLevel = Math.min(totemUseCount, 3);
                int syncedLevel = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SOUL_RECURSIVITY_LEVEL.get());

                if (syncedLevel != recursivityLevel) {
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SOUL_RECURSIVITY_LEVEL.get(), recursivityLevel);
                }

            } else {

                // Without SpiritRest the level drops to 0, and both totem keys are zeroed in the
                // server tag only, with no client sync here.
                if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SOUL_RECURSIVITY_LEVEL.get()) != 0) {
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SOUL_RECURSIVITY_LEVEL.get(), 0);
                }

                data.m_128405_(TotemUseCount, 0);
                data.m_128405_(TotemUseRefresh, 0);
            }
        }


        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.FEET, CURSIUM_BOOTS)) {
            ArmorAbilitySyncHandler CursiumBoots = new ArmorAbilitySyncHandler(container, player, persistentData);
            CursiumBoots.handleAbility(player, BootsTag, BootsTagNoEF, CataclysmicArsenalRegistrySkillDataKeys.ABILITY_BOOTS.get(), null, null, EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.FEET),
                    () -> {

                        // The backward roll plays only for a server-side patch in Epic Fight mode;
                        // the ring particles play in every case.
                        if (patchPlayer instanceof ServerPlayerPatch caster) {
                            if (patchPlayer.isEpicFightMode()) {
                                caster.playAnimationSynchronized(Animations.BIPED_ROLL_BACKWARD, 0.0F);
                            }
                        }

                        CataclysmicArsenalServerUtilities.MakeRingParticle(0.0f, 0.0f, 40, 86, 236, 204, 1, 15, (float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_(), (float) Math.PI / 2, world, player);
                    },
                    null,
                    null,
                    null,
                    null);
        }

        // IS_THEMATIC and ThematicTag are written and synced only when the full-set state changes,
        // not on every call.
        if (EquipmentHelper.isWearingFullArmorSet(player, CURSIUM_HELMET, CURSIUM_CHESTPLATE, CURSIUM_LEGGINGS, CURSIUM_BOOTS)) {
            if (!container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get())) {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get(), true);
                STCFocalTagSyncSender.sendBoolean(player, ThematicTag, true);
            }
        } else if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get())) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get(), false);
            STCFocalTagSyncSender.sendBoolean(player, ThematicTag, false);
        }

        // A changed piece count takes two calls to apply. Going from 2 to 3 pieces, the first call
        // sees 3 differ from THEMATIC_LEVEL 2 and clears WAS_READ; the next call stores 3 and
        // syncs it.
        int cursiumArmorPieces = EquipmentHelper.getArmorPieces(player, CURSIUM_HELMET, CURSIUM_CHESTPLATE, CURSIUM_LEGGINGS, CURSIUM_BOOTS);

        if (cursiumArmorPieces > 0) {
            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get())) {
                if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get()) != cursiumArmorPieces) {
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get(), false);
                }
            } else {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get(), true);
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get(), cursiumArmorPieces);
                STCFocalTagSyncSender.sendInt(player, ThematicLevelTag, cursiumArmorPieces);
            }
        } else if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get())) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get(), 0);
            STCFocalTagSyncSender.sendInt(player, ThematicLevelTag, 0);
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get(), false);
        }

        // The buff counts down one per call and the new value is mirrored to the data manager and
        // the client. It stops at 0, so 400 reaches 0 after 400 calls.
        if (persistentData.m_128451_(BuffTimeTag) > 0) {
            int BuffTime = persistentData.m_128451_(BuffTimeTag);
            BuffTime--;

            persistentData.m_128405_(BuffTimeTag, BuffTime);
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.BUFF_TIME.get(), BuffTime);
            STCFocalTagSyncSender.sendInt(player, BuffTimeTag, BuffTime);
        }

        // Checks the necklace slots for the amulet and the ring slots for the ring, then saves and
        // syncs each presence flag on every call. A slot type the player lacks leaves its previous
        // flag unchanged.
        CuriosApi.getCuriosInventory(player).ifPresent(curiosItemHandler -> {
            ICuriosItemHandler handler = curiosItemHandler;

            Optional<ICurioStacksHandler> curioNecklaceHandler = handler.getStacksHandler("necklace");
            Optional<ICurioStacksHandler> curioRingsHandler = handler.getStacksHandler("rings");

            if (curioNecklaceHandler.isPresent()) {
                ICurioStacksHandler stacksHandler = curioNecklaceHandler.get();
                final int spectedSlots = stacksHandler.getStacks().getSlots();
                boolean existArtifact = false;

                // Any matching slot sets the flag; the loop goes on over the rest of the slots
                // without stopping early.
                for (int i = 0; i < spectedSlots; i++) {
                    ItemStack itemKey = stacksHandler.getStacks().getStackInSlot(i);

                    if (itemKey.m_150930_(BERSERKER_SOUL_AMULET)) {
                        existArtifact = true;
                    }
                }
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, BerserkerSoulAmulet, existArtifact);
            }
            if (curioRingsHandler.isPresent()) {
                ICurioStacksHandler stacksHandler = curioRingsHandler.get();
                final int spectedSlots = stacksHandler.getStacks().getSlots();
                boolean existArtifact = false;

                for (int i = 0; i < spectedSlots; i++) {
                    ItemStack itemKey = stacksHandler.getStacks().getStackInSlot(i);

                    if (itemKey.m_150930_(RING_OF_GRUDGED)) {
                        existArtifact = true;
                    }
                }
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, RingOfGrudged, existArtifact);
            }
        });
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean shouldDraw(SkillContainer container) {
        return true;
    }

    /* Client Hud */
    @OnlyIn(Dist.CLIENT)
    public float getSpearLevel(Player player, CompoundTag persistentData) {
        // Client copy of the strike chance in percent, built from synced tags: the thematic level
        // tag replaces the data-manager level, and a totem count of 3 or more is used where the
        // damage hook checks recursivity level 3. Example: Sweeping 4 (60) with 4 pieces (+10) and
        // the ring returns 50 and writes 18.0 to the client tag.
        int sweepingLevel = player.m_21205_().getEnchantmentLevel(Enchantments.f_44983_);
        float spearProbability;

        switch (sweepingLevel) {
            case 1:
                spearProbability = 30.0f;
                break;
            case 2:
                spearProbability = 40.0f;
                break;
            case 3:
                spearProbability = 50.0f;
                break;
            default:
                spearProbability = sweepingLevel >= 4 ? 60.0f : 25.0f;
                break;
        }

        float ringOfGrudgedDirectBonus = 0.0F;
        int thematicLevelTag = persistentData.m_128451_(ThematicLevelTag);
        if (thematicLevelTag > 0) {
            float spearBonus = thematicLevelTag * 2.5f;
            spearProbability += spearBonus;
            ringOfGrudgedDirectBonus += spearBonus;
        }
        int usedTotems = persistentData.m_128451_(TotemUseCount);
        if (usedTotems >= 3) {
            spearProbability += 5.0f;
            ringOfGrudgedDirectBonus += 5.0f;
        }
        if (hasRingOfGrudged(player.getPersistentData()) && spearProbability > 50) {
            float ringOfGrudged = spearProbability - 50.0F;
            if (ringOfGrudged > 0) {
                ringOfGrudged -= ringOfGrudgedDirectBonus;
                ringOfGrudged *= 0.8F;
                ringOfGrudged += ringOfGrudgedDirectBonus;
                spearProbability = 50.0F;
                player.getPersistentData().m_128350_(RingOfGrudgedBonus, ringOfGrudged);
            }
        } else if (hasRingOfGrudged(player.getPersistentData()) && player.getPersistentData().m_128457_(RingOfGrudgedBonus) != 0) {
            player.getPersistentData().m_128350_(RingOfGrudgedBonus, 0.0F);
        }

        return spearProbability;

    }

    /**
     * Draws icons in a grid anchored at the configured texture hub offset, with columns 31 apart
     * and rows 37 higher each. Helsgrasp always sits in the first row. The ring and Wraithfury
     * icons share the next row. The remnant and recursivity row moves one row further up only when
     * that second row has something in it.
     */
    @Override
    public void drawTextureOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks,
                                 CompoundTag persistentData) {
        float attackSpeed = persistentData.m_128457_(AttackSpeedTag);
        int totemUseCount = persistentData.m_128451_(TotemUseCount);
        int buffTime = persistentData.m_128451_(BuffTimeTag);
        // Both remnant and recursivity icons need SpiritRest and the Cursium chestplate, matching
        // the attack-speed hook's condition.
        boolean isValidChestplate = player.m_21023_(SpiritRest) && EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, CURSIUM_CHESTPLATE);

        boolean needRenderSpiritualRemnant = attackSpeed != 0.0F && isValidChestplate;
        boolean needRenderSoulRecursivity = totemUseCount != 0 && isValidChestplate;
        // The refresh counter is at 2200 or more, within 200 calls of the 2400 decay, so the
        // recursivity icon pulses as a warning.
        boolean needPulseSoulRecursivity = persistentData.m_128451_(TotemUseRefresh) >= 2200;
        boolean needRenderWraithfury = buffTime >= 1;
        boolean needRenderPathOfTheWrathful = hasRingOfGrudged(persistentData) && persistentData.m_128457_(RingOfGrudgedBonus) > 0.0F;
        int linealSpacingInX = 31;
        int lineSpacingInY = -37;

        int hubX = ((int) x + SoulRenderConfigFile.getSoulRenderTextureHubX());
        int hubY = ((int) y + SoulRenderConfigFile.getSoulRenderTextureHubY());

        //Helsgrasp
        OverlaysUtilities.renderDefaultImagen(SoulRenderHub.HELS_GRASP, hubX, hubY, guiGraphics);

        if (needRenderPathOfTheWrathful) {
            OverlaysUtilities.renderDefaultImagen(SoulRenderHub.PATH_OF_THE_WRATHFUL, hubX, hubY + lineSpacingInY, guiGraphics);
        }

        if (needRenderWraithfury) {
            OverlaysUtilities.renderDefaultImagen(SoulRenderHub.SOUL_WRAITHFURY, hubX + linealSpacingInX, hubY + lineSpacingInY, guiGraphics);
        }

        if (needRenderPathOfTheWrathful || needRenderWraithfury) {
            lineSpacingInY -= 37;
        }

        //Spiritual remnant line
        if (needRenderSpiritualRemnant) {
            OverlaysUtilities.renderDefaultImagen(SoulRenderHub.SPIRITUAL_REMNANT, hubX, hubY + lineSpacingInY, guiGraphics);

            if (needRenderSoulRecursivity) {
                if (needPulseSoulRecursivity) {
                    // The lambda needs an effectively final copy, since lineSpacingInY may be
                    // reassigned above.
                    int finalLineSpacingInY = lineSpacingInY;
                    OverlaysUtilities.renderAlphaPulsedTexture(SoulRenderHub.SOUL_RECURSIVITY, 0.5F, 1.0F, 0.3F,
                            onSoulRecursivity -> OverlaysUtilities.renderDefaultImagen(onSoulRecursivity, hubX + linealSpacingInX, hubY + finalLineSpacingInY, guiGraphics));
                } else {
                    OverlaysUtilities.renderDefaultImagen(SoulRenderHub.SOUL_RECURSIVITY, hubX + linealSpacingInX, hubY + lineSpacingInY, guiGraphics);
                }
            }

        }
    }

    /**
     * Text counterpart of drawTextureOnGui, anchored at the configured text hub offset and using
     * the same 31 and 37 spacing. The strike chance always prints in the first row.
     */
    @Override
    public void drawInfoOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks,
                              CompoundTag persistentData) {

        float attackSpeed = persistentData.m_128457_(AttackSpeedTag);
        int totemUseCount = persistentData.m_128451_(TotemUseCount);
        int buffTime = persistentData.m_128451_(BuffTimeTag);
        // Read before getSpearLevel rewrites the bonus below, so the ring text shows the value
        // from the previous draw.
        float ringOfGrudgedBonus = persistentData.m_128457_(RingOfGrudgedBonus);

        boolean isValidChestplate = player.m_21023_(SpiritRest) && EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, CURSIUM_CHESTPLATE);

        boolean needRenderSpiritualRemnant = attackSpeed != 0.0F && isValidChestplate;
        boolean needPulseSoulRecursivity = persistentData.m_128451_(TotemUseRefresh) >= 2200;
        boolean needRenderSoulRecursivity = totemUseCount != 0 && isValidChestplate;
        boolean needRenderWraithfury = buffTime >= 1;
        boolean needRenderPathOfTheWrathful = hasRingOfGrudged(persistentData) && ringOfGrudgedBonus > 0.0F;

        int linealSpacingInX = 31;
        int lineSpacingInY = -37;

        int hubX = ((int) x + SoulRenderConfigFile.getSoulRenderTextHubX());
        int hubY = ((int) y + SoulRenderConfigFile.getSoulRenderTextHubY());


        float renderSpearLevel = getSpearLevel(player, persistentData);

        // One decimal and a percent sign, for example 50.0%.
        String formattedSpearLevel = String.format("%.1f%%", renderSpearLevel);

        EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedSpearLevel, hubX, hubY);

        if (needRenderPathOfTheWrathful) {
            String formattedRingBonus = String.format("%.1f%%", ringOfGrudgedBonus);
            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedRingBonus, hubX, hubY + lineSpacingInY);
        }

        if (needRenderWraithfury) {

            String formattedWraithfury = EFOverlaysUtilities.formatBuffTime(buffTime);

            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedWraithfury, hubX + linealSpacingInX, hubY + lineSpacingInY);
        }

        if (needRenderPathOfTheWrathful || needRenderWraithfury) {
            lineSpacingInY -= 37;
        }

        if (needRenderSpiritualRemnant) {

            // The stored fraction is shown as a percent, so 0.175 prints as 17.5%.
            String formattedSpiritualRemnant = String.format("%.1f%%", attackSpeed * 100.0F);
            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedSpiritualRemnant, hubX, hubY + lineSpacingInY);

            if (needRenderSoulRecursivity) {

                // Built from the raw totem count, so a count of 2 prints x1.6.
                String formattedRecursivity = "x" + getRecursivityMultiplier(totemUseCount);
                if (needPulseSoulRecursivity) {
                    int finalLineSpacingInY = lineSpacingInY;
                    // No texture is passed; the callback ignores its argument and only the pulse
                    // alpha affects the text.
                    OverlaysUtilities.renderAlphaPulsedTexture(null, 0.5F, 1.0F, 0.3F,
                            ignored -> EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedRecursivity, hubX + linealSpacingInX, hubY + finalLineSpacingInY));
                } else {
                    EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedRecursivity, hubX + linealSpacingInX, hubY + lineSpacingInY);
                }
            }
        }
    }
}
