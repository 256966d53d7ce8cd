/*
 * Turns damage the player deals into a stored heat value, then spends that heat on armor-linked
 * and weapon-linked abilities: a helmet brand followed by a fireball volley, an elytra-chestplate
 * impulse, a dive impact after a long descent, and an area strike on the use key. Server-side
 * state lives in the skill container's data manager. It is mirrored into the player's persistent
 * tag with the sync senders, so client input code and the HUD read tags while server logic reads
 * data values. ClientThreadSkill turns key presses into cooldown requests and cast flags.
 * ServerThreadSkill consumes those flags, runs the armor abilities, tracks descent, counts down
 * the imbue, and keeps the set bonus and grips count current. The event overrides change heat,
 * damage, falls and attack speed, and the drawing methods render the HUD and a full-screen overlay
 * from the synced tags.
 */
package lannerix.cataclysmicarsenal.system.passives;

import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.IncineratorAnimations;
import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.config.TheIncineratorConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;
import lannerix.cataclysmicarsenal.system.functions.TheIncineratorFunctions;
import lannerix.cataclysmicarsenal.utilities.CataclysmicArsenalServerUtilities;
import lannerix.sl.elements.combat.cooldowns.ICD;
import lannerix.sl.elements.combat.handlers.ElementsType;
import lannerix.sl.epicfight.events.EFKeyUseInputEvent;
import lannerix.sl.epicfight.events.EFOnTargetEvent;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.ArmorAbilitySyncHandler;
import lannerix.sl.epicfight.skills.extender.ExtendedPassiveSkill;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingIncomingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.ia.IOnTargetEntityEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnLivingFallEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnPlayerUseInputEFSkillEvent;
import lannerix.sl.epicfight.util.screen.EFOverlaysUtilities;
import lannerix.sl.library.SLLCore;
import lannerix.sl.library.network.cooldown.CooldownSyncSender;
import lannerix.sl.library.network.sync.CTSFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.sync.TagSyncSender;
import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.library.util.helper.entity.EntityHelper;
import lannerix.sl.library.util.helper.entity.EquipmentHelper;
import lannerix.sl.library.util.helper.sound.SoundHelper;
import lannerix.sl.library.util.ui.OverlaysUtilities;
import lannerix.sl.shaders.data.ColorOverlayParams;
import lannerix.sl.shaders.data.ColoredImpactFrameParams;
import lannerix.sl.shaders.helper.ShaderSenderHelper;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Each implemented interface routes one kind of event into one override here: damage dealt adds
 * heat, incoming hurt on a target adds a damage bonus, targeting fires the armed helmet volley, a
 * fall resolves the dive, attack speed is scaled, and use input triggers Incinerate. The
 * tick-style methods ServerThreadSkill and ClientThreadSkill, and the GUI methods, come from
 * ExtendedPassiveSkill.
 */
public class TheIncineratorPassiveSkill extends ExtendedPassiveSkill implements IOnLivingDamageEFSkillEvent, IOnTargetEntityEFSkillEvent, IOnLivingFallEFSkillEvent, IOnAttackSpeedEFSkillEvent, IOnPlayerUseInputEFSkillEvent, IOnLivingIncomingDamageEFSkillEvent {

    /**
     * A fixed UUID lets ServerThreadSkill test for this exact modifier before adding it and lets
     * onRemoved remove the same one, so it is applied at most once. With MULTIPLY_TOTAL and -0.2,
     * the attribute's final value is multiplied by 0.8; for example 0.1 becomes 0.08.
     */
    private static final AttributeModifier SLOW_MODIFIER =
            new AttributeModifier(
                    UUID.fromString("e2d26394-bb31-4a85-a49e-5ab6c39fd00a"),
                    "Incinerator Slow",
                    -0.2F,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            );

    /**
     * Looked up once when the class initializes, from ids in the cataclysm namespace.
     * EquipmentHelper checks, getAdvancedArmorPieces and the item cooldown calls compare against
     * these instances. Either chestplate counts toward the set, but only the elytra variant
     * enables the impulse, recovery and descent logic.
     */
    private static final Item IGNITIUM_HELMET = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "ignitium_helmet"));
    private static final Item IGNITIUM_CHESTPLATE = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "ignitium_chestplate"));
    private static final Item IGNITIUM_ELYTRA_CHESTPLATE = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "ignitium_elytra_chestplate"));
    private static final Item IGNITIUM_LEGGINGS = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "ignitium_leggings"));
    private static final Item IGNITIUM_BOOTS = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "ignitium_boots"));
    /**
     * BLAZING_GRIPS is only matched against stacks in the Curios "hands" slots at the end of
     * ServerThreadSkill. Each matching slot raises the heat cap in onDealPlayerDamageEvent by 10.
     */
    private static final Item BLAZING_GRIPS = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath("cataclysm", "blazing_grips"));
    /**
     * SkillFailSound plays from the fail callback of both armor abilities. SkillCastSound plays on
     * both successful casts. SkillExecutedHelmetSound plays when the armed helmet fires its volley
     * in onServerTargetEntity.
     */
    private static final ResourceLocation SkillFailSound = ResourceLocation.fromNamespaceAndPath("minecraft", "entity.generic.extinguish_fire");
    private static final ResourceLocation SkillCastSound = ResourceLocation.fromNamespaceAndPath("minecraft", "block.enchantment_table.use");
    private static final ResourceLocation SkillExecutedHelmetSound = ResourceLocation.fromNamespaceAndPath("cataclysm", "flame_burst");

    /**
     * Read once at class initialization. The helmet cast stacks it on nearby living entities, and
     * the leggings damage bonus checks the target for it.
     */
    private static final MobEffect BlazingBrand = ModEffect.EFFECTBLAZING_BRAND.get();

    /**
     * Many of these keys are also written out as string literals inside the methods, so changing a
     * constant's value here does not move the tags those literals read and write; the two
     * spellings must stay identical. The tags mirror data manager values into the player's
     * persistent data so the client side can read them.
     */
    private static final String HelmetTag = "ignitium_helmet_effects_played";
    private static final String WasHelmetTag = "ignitium_helmet_effects_was_played";
    private static final String HelmetTagNoEF = "ignitium_helmet_effects_played_no_epicfight";
    private static final String ChestplateTag = "ignitium_chestplate_effects_played";
    private static final String ChestplateTagNoEF = "ignitium_chestplate_effects_played_no_epicfight";
    private static final String InnerFlameTag = "cataclysmic_arsenal.the_incinerator.inner_flame";
    private static final String HeatTag = "cataclysmic_arsenal.the_incinerator.heat";
    private static final String IsValidTag = "cataclysmic_arsenal.the_incinerator.is_valid";
    private static final String ImpulseCountTag = "cataclysmic_arsenal.the_incinerator.impulse_count";
    private static final String ThematicLevelTag = "cataclysmic_arsenal.the_incinerator.thematic_level";
    private static final String ThematicTag = "cataclysmic_arsenal.the_incinerator.thematic";
    private static final String FireOrbsCountTag = "cataclysmic_arsenal.the_incinerator.ignis_orbs_count";
    private static final String MorningStarLevelTag = "cataclysmic_arsenal.the_incinerator.morning_star_level";
    private static final String MorningStarPreviousYTag = "cataclysmic_arsenal.the_incinerator.morning_star_previous_y";
    private static final String MorningStarAllowCastTag = "cataclysmic_arsenal.the_incinerator.morning_star_allow_cast";
    private static final String MorningStarCastedTag = "cataclysmic_arsenal.the_incinerator.morning_star_casted";
    private static final String MorningStarCastedOneTimeTag = "cataclysmic_arsenal.the_incinerator.morning_star_casted_one_time";
    private static final String MorningStarCastedFinalTimeTag = "cataclysmic_arsenal.the_incinerator.morning_star_casted_final_time";
    private static final String IncinerateKeyPressed = "cataclysmic_arsenal.the_incinerator.key_pressed";
    private static final String IncinerateSkillImbued = "cataclysmic_arsenal.the_incinerator.incinerate_imbued";
    private static final String IncinerateSkillImbueCasted = "cataclysmic_arsenal.the_incinerator.incinerate_imbue_casted";
    private static final String IncinerateSkillImbueCount = "cataclysmic_arsenal.the_incinerator.incinerate_count";
    private static final String BlazingGripsLevel = "cataclysmic_arsenal.the_incinerator.blazing_grips_level";

    /**
     * MorningStarXRot is the strict threshold in isViewGround. IncinerateSoulTime and
     * IncinerateTime are the strike durations picked by getChampionTypeTime. ImpactDamage is the
     * dive landing damage before the inner-flame factor, so 26.5 becomes 33.125. ImbueBuffTime
     * seeds the imbue countdown, which ServerThreadSkill lowers by one per call; in inner flame
     * the stored count is (int)(1200 × 1.25) = 1500.
     */
    private static final int MorningStarXRot = 30;
    private static final int IncinerateSoulTime = 45;
    private static final int IncinerateTime = 30;
    private static final float ImpactDamage = 26.5F;
    public static final int ImbueBuffTime = 1200;

    /**
     * While the IncineratorIdleAnimationFirst tag is set, IdleAnimations waits 240 counts instead
     * of 690. The shader-effect tag is sent to the client when an idle animation starts.
     * IdleAnimations picks a random entry from the list and returns early when the list has no
     * entries.
     */
    private static final String IncineratorIdleAnimationFirst = "cataclysmic_arsenal.the_incinerator.first_idle";
    private static final String IncineratorIdleClientShaderEffect = "cataclysmic_arsenal.the_incinerator.shader_effect";
    private static final List<AssetAccessor<? extends StaticAnimation>> IncineratorIdleAnimations = List.of();

    /**
     * Parameters for the screen impact shader sent when the dive lands. The two frames differ only
     * in their first color; INNER_FLAME_IMPACT_FRAME is used when the inner-flame effect is
     * present.
     */
    private static final ColoredImpactFrameParams INNER_FLAME_IMPACT_FRAME =
            new ColoredImpactFrameParams(
                    0,
                    8,
                    2,
                    1.0F,
                    1.0F,
                    new RGB(20, 10, 80),
                    new RGB(255, 255, 255),
                    1.0F,
                    false
            );

    private static final ColoredImpactFrameParams FLAME_IMPACT_FRAME =
            new ColoredImpactFrameParams(
                    0,
                    8,
                    2,
                    1.0F,
                    1.0F,
                    new RGB(80, 10, 20),
                    new RGB(255, 255, 255),
                    1.0F,
                    false
            );

    /**
     * Static readers for code that only holds a persistent tag. They read the is_valid flag that
     * onInitiate and onRemoved sync, and the thematic flag that ServerThreadSkill keeps in step
     * with a full Ignitium set.
     */
    public static boolean isUpTheIncineratorPassive(CompoundTag compoundTag) {
        return compoundTag.m_128471_(TheIncineratorPassiveSkill.IsValidTag);
    }

    public static boolean isUpThematicBuild(CompoundTag compoundTag) {
        return compoundTag.m_128471_(TheIncineratorPassiveSkill.ThematicTag);
    }

    /**
     * The state depends only on whether the INNER_FLAME effect is present on the player. Every
     * inner-flame branch in this class reaches it through isInnerFlame, so the effect is checked
     * again on each use rather than cached.
     */
    private TheIncineratorFunctions.IncineratorState getIncineratorState(final PlayerPatch<?> playerPatch) {
        return playerPatch.getOriginal().m_21023_(CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get()) ? TheIncineratorFunctions.IncineratorState.INNER_FLAME : TheIncineratorFunctions.IncineratorState.BASE_FLAME;
    }

    /**
     * One of two fixed ring-particle colors, chosen by the flame state. The helmet cast, the
     * helmet volley and Incinerate use it.
     */
    private RGB getColorType(final PlayerPatch<?> playerPatch) {
        return this.isInnerFlame(playerPatch) ? new RGB(86, 236, 204) : new RGB(255, 117, 23);
    }

    /**
     * Inner flame shortens a cooldown to 70 percent, truncated toward zero: 200 gives 140, and 7
     * gives (int) 4.9 = 4. Every cooldown this class sets or requests passes through here.
     */
    private int getChampionCooldownType(final int Cooldown, final PlayerPatch<?> playerPatch) {
        return this.isInnerFlame(playerPatch) ? (int) ((float) Cooldown * 0.7F) : Cooldown;
    }

    /**
     * Duration passed to spawnFlameStrike for every Incinerate strike, both on targets and on the
     * player.
     */
    private int getChampionTypeTime(final PlayerPatch<?> playerPatch) {
        return this.isInnerFlame(playerPatch) ? IncinerateSoulTime : IncinerateTime;
    }

    /**
     * Inner flame raises the value by 25 percent. For example, ImpactDamage 26.5 becomes 33.125
     * and ImbueBuffTime 1200 becomes 1500.
     */
    private float getChampionTypeMultiplier(final PlayerPatch<?> playerPatch, final float value) {
        return this.isInnerFlame(playerPatch) ? value * 1.25F : value;
    }

    /**
     * Inner flame always returns f_123745_, whatever the surroundings. Otherwise the checks run at
     * the block one above the player's position. If isInRain, isUnderWater or isSwimming is true,
     * the result is f_123762_. If only isSnowstorm is true, a coin flip from the level's random
     * source picks between the two base types. In every other case the result is f_123744_.
     */
    private SimpleParticleType getFlameType(final PlayerPatch<?> playerPatch) {
        if (this.isInnerFlame(playerPatch)) {
            return ParticleTypes.f_123745_;
        } else {
            Player player = playerPatch.getOriginal();
            BlockPos pos = player.m_20183_();
            pos = pos.m_6630_(1);
            boolean isInRain = player.m_9236_().m_46758_(pos);
            boolean isUnderWater = player.m_20072_();
            boolean isSwimming = player.m_6069_();
            boolean isSnowstorm = (player.m_9236_().m_204166_(pos).m_203334_()).m_198904_(pos);
            if (isInRain || isUnderWater || isSwimming) {
                return ParticleTypes.f_123762_;
            } else {
                if (isSnowstorm) {
                    return player.m_9236_().m_213780_().m_188499_() ? ParticleTypes.f_123744_ : ParticleTypes.f_123762_;
                } else {
                    return ParticleTypes.f_123744_;
                }
            }
        }
    }

    /**
     * Level of Enchantments.f_44981_ on the stack from m_21205_. It scales heat gain, the fireball
     * count, the slowness duration and the orb count.
     */
    private int getFireAspectLevel(final PlayerPatch<?> playerPatch) {
        Player player = playerPatch.getOriginal();
        return player.m_21205_().getEnchantmentLevel(Enchantments.f_44981_);
    }

    /**
     * Strictly greater than 30, so exactly 30 does not count. It gates the dive cast on the
     * client, the dive launch on the server and the impact icon in the HUD.
     */
    private boolean isViewGround(final Player player) {
        return player.m_146909_() > MorningStarXRot;
    }

    private boolean isInnerFlame(final PlayerPatch<?> playerPatch) {
        return this.getIncineratorState(playerPatch) == TheIncineratorFunctions.IncineratorState.INNER_FLAME;
    }

    /**
     * Heat is divided by 100 and clamped to 0..1, so only green varies, from 0.4 at no heat up to
     * 1.0 at 100 or more. Heat 50 gives {1.0, 0.7, 0.0} normally and {0.0, 0.7, 1.0} in inner
     * flame. Heat 130, which is reachable when grips raise the cap, clamps to green 1.0.
     */
    private float[] getFlameColor(float heatPercent, boolean isInnerFlame) {
        heatPercent = Math.max(0.0F, Math.min(1.0F, heatPercent / 100.0F));
        float red = isInnerFlame ? 0.0F : 1.0F;
        float blue = isInnerFlame ? 1.0F : 0.0F;
        float green = 0.4F + 0.6F * heatPercent;
        return new float[]{red, green, blue};
    }

    public RGB parseHeatToRGB(float heatPercent, boolean isInnerFlame) {
        return new RGB(getFlameColor(heatPercent, isInnerFlame));
    }

    /**
     * ColorOverlayParams receives the times as inTime, outTime, holdTime. That is a different
     * order from this method's parameters, so callers pass in, hold, out here. Heat and flame
     * state choose the tint through parseHeatToRGB; playerAtLook and radius go straight to
     * sendFilteredShader.
     */
    public void makeColorOverlay(ServerPlayer player, float heatPercent, boolean isInnerFlame, int inTime, int holdTime, int outTime, float strength, float radius, boolean playerAtLook) {
        ShaderSenderHelper.sendFilteredShader(
                player,
                new ColorOverlayParams(inTime, outTime, holdTime, strength, parseHeatToRGB(heatPercent, isInnerFlame))
                        .toSTCPacket("heat_overlay"),
                playerAtLook,
                radius
        );
    }

    public TheIncineratorPassiveSkill(final SkillBuilder<? extends Skill> builder) {
        super(builder);
    }

    @Override
    public String putCaller() {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.THE_INCINERATOR_PASSIVE.getRegistryName();
    }

    /**
     * The persistent tags are the source here. When heat or impulse count in the data manager
     * differs from its tag, both data values are overwritten from the tags and then sent back to
     * the client. The cast to ServerPlayer ties this to the server. ServerThreadSkill calls it
     * only while the sync weight is above 1.
     */
    private void forceSync(final SkillContainer container) {
        Player player = container.getExecutor().getOriginal();
        CompoundTag persistentData = player.getPersistentData();

        float tickHeat = persistentData.m_128457_("cataclysmic_arsenal.the_incinerator.heat");
        float heat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());

        int tickImpulse = persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.impulse_count");
        int impulse = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get());

        // Exact float comparison, so any difference at all rewrites both values and sends both
        // packets.
        boolean needUpdateHeat = heat != tickHeat;
        boolean needUpdateImpulse = impulse != tickImpulse;

        if (needUpdateHeat || needUpdateImpulse) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get(), tickHeat);
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get(), tickImpulse);

            STCFocalTagSyncSender.sendFloat((ServerPlayer) player, "cataclysmic_arsenal.the_incinerator.heat", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()));
            STCFocalTagSyncSender.sendInt((ServerPlayer) player, "cataclysmic_arsenal.the_incinerator.impulse_count", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get()));
        }
    }

    /**
     * Heat gain per hit, based on the damage actually dealt. Factor = base (0.2 when the target's
     * m_6060_ is true, else 0.1) + 0.15 per fire aspect level + 0.05 per thematic level −
     * environment penalty. Example: 10 damage, fire aspect 2, thematic 4, no penalty gives factor
     * 0.6 and 6 heat. That is then multiplied by 0.6 to give 3.6 in base flame, or by 0.75 as well
     * to give 2.7 in inner flame.
     */
    @Override
    public void onDealPlayerDamageEvent(final LivingDamageEvent postEvent, final SkillContainer container) {
        LivingEntity target = postEvent.getEntity();

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();

        float baseHeatFactor = target.m_6060_() ? 0.2F : 0.1F;
        int fireAspect = getFireAspectLevel(playerPatch);
        float fireAspectBonus = (float) fireAspect * 0.15F;

        boolean inWater = player.m_20069_();
        boolean inRain = player.m_9236_().m_46758_(player.m_20183_());
        boolean swimming = player.m_6069_();
        boolean isSnows = (player.m_9236_().m_204166_(player.m_20183_()).m_203334_()).m_198904_(player.m_20183_());

        // Penalties add up. Inner flame pays less in water but more in snow and rain. For example,
        // the water and rain checks both true cost base flame 0.25 + 0.15 = 0.4 and cost inner
        // flame 0.1 + 0.6 = 0.7.
        float environmentPenalty = 0.0F;

        if (!isInnerFlame(playerPatch)) {
            if (inWater || swimming) environmentPenalty += 0.25F;
            if (isSnows) environmentPenalty += 0.1F;
            if (inRain) environmentPenalty += 0.15F;
        } else {
            if (inWater || swimming) environmentPenalty += 0.1F;
            if (isSnows) environmentPenalty += 0.4F;
            if (inRain) environmentPenalty += 0.6F;
        }

        int thematicLevel = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get());
        float thematicBonus = thematicLevel * 0.05F;

        float damage = postEvent.getAmount();
        float finalHeatFactor = baseHeatFactor + fireAspectBonus + thematicBonus - environmentPenalty;

        float totalHeat = damage * finalHeatFactor;

        // A factor of zero or less means no gain, never a loss. For example, base flame in water
        // with no bonuses gives 0.1 − 0.25 = −0.15 and returns here, discarding the totalHeat
        // already computed.
        if (finalHeatFactor <= 0) {
            return;
        }

        float innerFlamePenalty = isInnerFlame(playerPatch) ? 0.75F : 1.0F;
        totalHeat *= innerFlamePenalty;
        totalHeat *= 0.6F;

        float currentHeat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());
        // The cap is 100 plus 10 per Blazing Grips counted in the curio slots, so 2 grips give
        // 120. Because min is taken over the sum, heat above a lowered cap (after grips are
        // removed) drops to the cap on the next hit.
        float heatCap = 100.0F;

        int blazingGripsLevel = player.getPersistentData().m_128451_("cataclysmic_arsenal.the_incinerator.blazing_grips_level");
        if (blazingGripsLevel > 0) heatCap += (float) (blazingGripsLevel * 10);

        float newHeat = Math.min(currentHeat + totalHeat, heatCap);

        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get(), newHeat);
        // Data manager and persistent tag are updated together, so forceSync, the HUD and the
        // client-side ability checks all see the same value.
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.heat", newHeat);
    }

    /**
     * Builds an additive damage multiplier for the target being hurt. Leggings add 0.05 when the
     * target's m_6060_ is true and 0.025 when it has BlazingBrand. Thematic level adds 0.0125
     * each. Heat adds heat/100 × 0.2, or × 0.35 in inner flame. Example: leggings against a
     * burning, branded target, thematic 4, heat 80 in base flame gives 1 + 0.075 + 0.05 + 0.16 =
     * 1.285.
     */
    @Override
    public void onLivingIncomingPlayerDealtDamageEvent(final LivingHurtEvent event, final SkillContainer container) {
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        float damageMultiplier = 1.0F;
        LivingEntity target = event.getEntity();

        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.LEGS, IGNITIUM_LEGGINGS)) {
            if (target.m_6060_()) {
                damageMultiplier += 0.05F;
            }

            if (target.m_21023_(BlazingBrand)) {
                damageMultiplier += 0.025F;
            }
        }

        if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get()) != 0) {
            int thematicLevel = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get());
            float thematicBonus = (float) thematicLevel * 0.0125F;
            damageMultiplier += thematicBonus;
        }

        // Heat is not clamped here, so heat above 100 keeps raising the bonus; 120 heat in inner
        // flame adds 0.42.
        if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()) != 0.0F) {
            float currentHeat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());
            float heatPercent = currentHeat / 100.0F;
            float heatCap = 0.2F;
            if (isInnerFlame(playerPatch)) {
                heatCap = 0.35F;
            }

            float heatMultiplier = heatPercent * heatCap;
            damageMultiplier += heatMultiplier;
        }

        // Leaves the amount untouched when no bonus applied.
        if (damageMultiplier != 1.0F) {
            event.setAmount(event.getAmount() * damageMultiplier);
        }
    }

    /**
     * Second half of the helmet ability. The cast in ServerThreadSkill arms WAS_ABILITY_HELMET,
     * and the next targeting of a living entity fires here. It needs 15 heat, spends it and
     * disarms, so each cast gives at most one volley. Below 15 heat the flag stays armed for a
     * later target.
     */
    @Override
    public void onServerTargetEntity(final EFOnTargetEvent.EpicFightServerTargetEvent event, final SkillContainer container) {
        LivingEntity target = event.getTarget();

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = event.getPlayer();

        if (!target.m_6084_()) {
            return;
        }

        if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_ABILITY_HELMET.get())) {
            float heat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());

            if (heat < 15.0F) {
                return;
            }

            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get(), heat - 15.0F);
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_ABILITY_HELMET.get(), false);

            TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.heat", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()));
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "ignitium_helmet_effects_was_played", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_ABILITY_HELMET.get()));

            LivingEntity executor = container.getExecutor().getOriginal();
            Level level = executor.m_9236_();
            // Fire aspect sets the volley size: one fireball at level 0, two at level 1, three at
            // level 2 or more, each with its own offset vector. The effect duration is 20 ticks at
            // levels 0, 1 and 4 or more, 30 at level 2 and 40 at level 3, always with amplifier 5.
            int fireAspect = this.getFireAspectLevel(playerPatch);

            TheIncineratorFunctions.shootFireball(target, 28, level, executor, this.isInnerFlame(playerPatch), new Vec3(0.0F, 1.0F, 0.0F));

            if (fireAspect >= 1) {
                TheIncineratorFunctions.shootFireball(target, 41, level, executor, this.isInnerFlame(playerPatch), new Vec3(-1.0F, 1.0F, 0.0F));
            }

            if (fireAspect >= 2) {
                TheIncineratorFunctions.shootFireball(target, 54, level, executor, this.isInnerFlame(playerPatch), new Vec3(1.0F, 1.0F, 0.0F));
            }

            MobEffect effect = MobEffects.f_19597_;

            int slownessTicks;
            switch (fireAspect) {
                case 2 -> slownessTicks = 30;
                case 3 -> slownessTicks = 40;
                default -> slownessTicks = 20;
            }

            target.m_7292_(new MobEffectInstance(effect, slownessTicks, 5, false, false, false));
            SoundHelper.PlaySound(SkillExecutedHelmetSound, player, (ServerLevel) player.m_9236_());

            RGB color = this.getColorType(playerPatch);
            // The ring is centred on the player, not on the target.
            CataclysmicArsenalServerUtilities.MakeRingParticle(0.0F, 0.0F, 40, color.r(), color.g(), color.b(), 1.0F, 20.0F, (float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_(), (float) (Math.PI / 2), (ServerLevel) player.m_9236_(), player);
        }
    }

    /**
     * The branch that does not cast to ServerPlayer only drops allow_cast when it was armed but
     * never cast, which clears the HUD icon and the overlay on landing. The other branch always
     * zeroes both descent values, so every fall restarts the descent count. If the impact was
     * armed, an uncast arm is simply cleared. A cast that reached final_time, which the launch in
     * ServerThreadSkill sets, produces the landing impact.
     */
    @Override
    public void onLivingFallEvent(final LivingFallEvent event, final SkillContainer container) {
        PlayerPatch<?> playerPatch = container.getExecutor();

        if (playerPatch.getOriginal().m_9236_().m_5776_()) {
            Player player = playerPatch.getOriginal();
            CompoundTag persistentData = player.getPersistentData();

            if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_allow_cast")
                    && !persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_casted")) {
                persistentData.m_128379_("cataclysmic_arsenal.the_incinerator.morning_star_allow_cast", false);
            }
        } else {
            ServerPlayer player = (ServerPlayer) playerPatch.getOriginal();
            CompoundTag persistentData = player.getPersistentData();

            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_LEVEL.get(), 0.0F);
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_PREVIOUS_Y_LEVEL.get(), 0.0F);

            STCFocalTagSyncSender.sendFloat(player, "cataclysmic_arsenal.the_incinerator.morning_star_level", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_LEVEL.get()));
            STCFocalTagSyncSender.sendFloat(player, "cataclysmic_arsenal.the_incinerator.morning_star_previous_y", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_PREVIOUS_Y_LEVEL.get()));

            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_IMPACT_SKILL.get())) {
                if (!persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_casted")) {
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_IMPACT_SKILL.get(), false);
                    STCFocalTagSyncSender.sendBoolean(player, "cataclysmic_arsenal.the_incinerator.morning_star_allow_cast", false);
                } else if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_casted_final_time")) {

                    boolean isInnerFlame = this.isInnerFlame(playerPatch);

                    playerPatch.playAnimationSynchronized(Animations.BIPED_LANDING, 0.0F);

                    // The pose is sampled at 1.2 from the animator. The small offset on the root
                    // joint gives the ground-break origin, and 10.0 is passed as the fracture
                    // radius.
                    Vec3f LocalAnimationCord = new Vec3f(0.0F, -0.2F, -0.0F);
                    Joint LocalAnimationJoint = Armatures.BIPED.get().rootJoint;
                    double FractureRadius = 10.0;
                    float AnimationTime = 1.2F;
                    Pose pose = playerPatch.getAnimator().getPose(AnimationTime);

                    CataclysmicArsenalServerUtilities.breakGroundEffect(player, playerPatch, pose, LocalAnimationCord, LocalAnimationJoint, FractureRadius);
                    CataclysmicArsenalServerUtilities.impactGroundEffect(player, 20);

                    // Each non-player entity the helper finds around the player, with 15 and 10
                    // passed as sizes, gets 140 passed to m_7311_. It then takes 26.5 damage
                    // (33.125 in inner flame) from a source built from the player.
                    EntityHelper.executeFunctionOnEntitiesAABB(player, player.m_9236_(), 15.0F, 10.0F, EntityHelper.TargetMethod.ALL_NO_PLAYER, null, (onImpactedEntities) -> {
                        onImpactedEntities.m_7311_(140);
                        onImpactedEntities.m_6469_(player.m_269291_().m_269075_(player), this.getChampionTypeMultiplier(playerPatch, ImpactDamage));
                    });

                    int durationParticle = 370;
                    float radiusParticle = 12.0F;
                    double originX = player.m_20185_();
                    double originY = player.m_20186_();
                    double originZ = player.m_20189_();

                    // Lava effects run for 370 with a 12 radius around the landing point. The
                    // impact shader frame and the landing sound are then chosen by flame state.
                    TheIncineratorFunctions.spawnLavaTicked(player, originX, originY, originZ, durationParticle, radiusParticle, 12, isInnerFlame, null);

                    if (isInnerFlame) {
                        ShaderSenderHelper.sendFilteredImpactShader(
                                player,
                                INNER_FLAME_IMPACT_FRAME.toSTCPacket("inner_flame_impact_frame"),
                                true,
                                40.0F
                        );
                        player.m_9236_().m_6263_(
                                null,
                                originX,
                                originY,
                                originZ,
                                CataclysmicArsenalRegistrySounds.PASSIVE_ARMORPASSIVE_THE_INCINERATOR_MORNINGSTAR_INNERFLAME.get(),
                                SoundSource.PLAYERS,
                                1.0F,
                                1.0F
                        );
                    } else {
                        ShaderSenderHelper.sendFilteredImpactShader(
                                player,
                                FLAME_IMPACT_FRAME.toSTCPacket("flame_impact_frame"),
                                true,
                                40.0F
                        );
                        player.m_9236_().m_6263_(
                                null,
                                originX,
                                originY,
                                originZ,
                                CataclysmicArsenalRegistrySounds.PASSIVE_ARMORPASSIVE_THE_INCINERATOR_MORNINGSTAR_BASEFLAME.get(),
                                SoundSource.PLAYERS,
                                1.0F,
                                1.0F
                        );
                    }

                    CataclysmicArsenalServerUtilities.spawnRadialParticles(player.m_9236_(), player.m_20185_(), player.m_20186_() + 1.0F, player.m_20189_(), 100, 0.5F, this.getFlameType(playerPatch));
                    // Heat is read before the spend below, so the overlay is tinted by the heat
                    // the player landed with.
                    float heat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());
                    makeColorOverlay(player, heat, isInnerFlame, 30, 100, 20, 0.3F, 10.0F, false);
                    // This spends the 50 heat that the descent gate required, or what is left of it.
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get(), Math.max(0.0F, heat - 50.0F));
                    // Disarming here and clearing allow_cast, final_time and casted resets the
                    // whole dive chain. Another cast needs a fresh 100 of accumulated descent.
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_IMPACT_SKILL.get(), false);

                    TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.heat", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()));
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.morning_star_allow_cast", false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.morning_star_casted_final_time", false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.morning_star_casted", false);
                }
            }
        }
    }

    /**
     * Flat 22 percent reduction on every attack speed event while the skill is held, with no
     * conditions; 1.6 becomes 1.248.
     */
    @Override
    public void onAttackSpeed(final EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, final SkillContainer container) {
        event.setAttackSpeed(event.getAttackSpeed() * 0.78F);
    }

    /**
     * Incinerate. Needs the key_pressed tag that ClientThreadSkill mirrors, at least 100 heat, and
     * the main hand off cooldown. Targets are gathered once, from a box 20 wide, 8 tall and 20
     * deep centred on the player. The filter drops the player, entities whose m_6084_ is false and
     * entities whose m_5833_ is true.
     */
    public void onPlayerServerUseInputEvent(final EFKeyUseInputEvent.ServerUseInputEvent serverUseInputEvent, final SkillContainer container) {
        float currentHeat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        CompoundTag persistenData = player.getPersistentData();

        if (persistenData.m_128471_("cataclysmic_arsenal.the_incinerator.key_pressed") && currentHeat >= 100.0F && !EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.MAINHAND)) {
            Level level = player.m_9236_();

            AABB area = new AABB(
                    player.m_20185_() - 10.0,
                    player.m_20186_() - 4.0,
                    player.m_20189_() - 10.0,
                    player.m_20185_() + 10.0,
                    player.m_20186_() + 4.0,
                    player.m_20189_() + 10.0
            );

            List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    area,
                    e -> e != player && e.m_6084_() && !e.m_5833_()
            );

            // With no targets nothing else happens: no animation, no heat spent and no cooldown.
            // Only the queued task runs, over an empty list.
            boolean renderableFireRing = false;
            boolean anyTarget = !targets.isEmpty();

            if (anyTarget) renderableFireRing = true;

            // The strikes run after a queued delay of 13. They use each target's position at that
            // moment but the list captured at cast time, sorted ascending by player::m_20280_ and
            // cut to the first 10.
            SLLCore.queueServerWork(13, () -> {
                targets.stream()
                        .sorted(Comparator.comparingDouble(player::m_20280_))
                        .limit(10)
                        .forEach(target -> {
                            double tx = target.m_20185_();
                            double tz = target.m_20189_();
                            double minY = target.m_20186_() - 3.0;
                            double maxY = target.m_20186_() + 1.0;

                            TheIncineratorFunctions.spawnFlameStrike(
                                    tx,
                                    tz,
                                    minY,
                                    maxY,
                                    0.0F,
                                    getChampionTypeTime(playerPatch),
                                    0,
                                    0,
                                    2.0F,
                                    this.isInnerFlame(playerPatch),
                                    level,
                                    player
                            );
                        });
            });

            // The player's own strike is queued with the same delay and passes 3.0 where the
            // target strikes pass 2.0.
            if (renderableFireRing) {
                container.getExecutor().playAnimationSynchronized(IncineratorAnimations.INCINERATE, 0.0F);

                SLLCore.queueServerWork(13, () -> {
                    TheIncineratorFunctions.spawnFlameStrike(
                            player.m_20185_(),
                            player.m_20189_(),
                            player.m_20186_() - 3.0,
                            player.m_20186_() + 1.0,
                            0.0F,
                            getChampionTypeTime(playerPatch),
                            0,
                            0,
                            3.0F,
                            isInnerFlame(playerPatch),
                            level,
                            player
                    );
                });

                RGB color = this.getColorType(playerPatch);
                CataclysmicArsenalServerUtilities.MakeRingParticle(0.0F, 0.0F, 40, color.r(), color.g(), color.b(), 1.0F, 80.0F, (float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_(), (float) (Math.PI / 2), (ServerLevel) level, player);

                // Each target costs 10 heat, capped at 100. For example, 4 targets cost 40, and 12
                // targets cost 100. Six or more targets (60+) also arm the imbue buff, when none runs.
                float heatToConsume = Math.min(100.0F, (float) targets.size() * 10.0F);
                // Clamped at zero; 110 heat with 3 targets leaves 80.
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get(), Math.max(0.0F, currentHeat - heatToConsume));

                // ServerThreadSkill picks up imbue_casted on a later call and starts the
                // countdown. Checking imbued here stops a second big cast from restarting a buff
                // that is already running.
                if (heatToConsume >= 60F && !persistenData.m_128471_("cataclysmic_arsenal.the_incinerator.incinerate_imbued")) {
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.IF_DIFFERENT_SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.incinerate_imbue_casted", true);
                }

                TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.heat", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()));
                // The cooldown lands on the item of the held stack, with the config value scaled
                // by getChampionCooldownType.
                player.m_36335_().m_41524_(player.m_21205_().m_41720_(), this.getChampionCooldownType(TheIncineratorConfigFile.getTheIncineratorCooldown(), playerPatch));
            }
        }
    }

    /**
     * Server only. Marks the skill valid on both sides and seeds the sync weight from config.
     * ServerThreadSkill calls forceSync and decrements the weight while it is above 1, so a weight
     * of 5 gives four forced syncs (at 5, 4, 3 and 2) and stops at 1.
     */
    @Override
    public void onInitiate(final SkillContainer container) {
        super.onInitiate(container);

        if (container.getExecutor().getOriginal().m_9236_().f_46443_) {
            return;
        }

        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get(), true);
        STCFocalTagSyncSender.sendBoolean(container.getServerExecutor().getOriginal(), "cataclysmic_arsenal.the_incinerator.is_valid", true);
        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get(), TheIncineratorConfigFile.getIncineratorSyncWeight());
    }

    /**
     * Server only. Clears the thematic, helmet-armed, thematic-level and orb tags on the client
     * and in the server's persistent data. It starts ICD again, which the imbue stops, optionally
     * pushes the whole persistent tag, and removes SLOW_MODIFIER. requireNonNull throws if the
     * player has no instance of that attribute.
     */
    @Override
    public void onRemoved(final SkillContainer container) {
        super.onRemoved(container);

        if (!container.getExecutor().getOriginal().m_9236_().m_5776_()) {
            PlayerPatch<?> patchPlayer = container.getExecutor();
            ServerPlayer player = (ServerPlayer) patchPlayer.getOriginal();
            CompoundTag persistentData = player.getPersistentData();

            STCFocalTagSyncSender.sendBoolean(player, "cataclysmic_arsenal.the_incinerator.thematic", false);
            STCFocalTagSyncSender.sendBoolean(player, "ignitium_helmet_effects_was_played", false);
            STCFocalTagSyncSender.sendBoolean(player, "cataclysmic_arsenal.the_incinerator.is_valid", false);
            STCFocalTagSyncSender.sendInt(player, "cataclysmic_arsenal.the_incinerator.thematic_level", 0);
            STCFocalTagSyncSender.sendInt(player, "cataclysmic_arsenal.the_incinerator.ignis_orbs_count", 0);

            persistentData.m_128473_("cataclysmic_arsenal.the_incinerator.thematic");
            persistentData.m_128473_("ignitium_helmet_effects_was_played");
            persistentData.m_128473_("cataclysmic_arsenal.the_incinerator.thematic_level");
            persistentData.m_128473_("cataclysmic_arsenal.the_incinerator.ignis_orbs_count");

            ICD.Protocol.START.execute(player);

            if (CataclysmicArsenalConfigFile.isAllowUnFocalSync()) {
                STCUnfocalTagSyncPacket.sendTo(player, persistentData);
            }

            Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22130_(SLOW_MODIFIER);
        }
    }

    /**
     * Client side of the abilities, turning key presses into requests and flags. Nothing runs
     * outside Epic Fight mode or before the is_valid tag arrives from onInitiate.
     */
    @OnlyIn(Dist.CLIENT)
    public void ClientThreadSkill(final SkillContainer container, final PlayerPatch<?> patchPlayer, final Player player, final Level world, final InteractionHand hand) {
        if (!patchPlayer.isEpicFightMode()) {
            return;
        }

        CompoundTag persistentData = player.getPersistentData();

        if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.is_valid")) {
            // The impulse request needs the elytra chestplate, m_21255_ true, the chest slot off
            // cooldown, heat above 5 and at least one impulse left. The server then spends exactly
            // 5 heat and one impulse. Both checks are strict, so exactly 5 heat sends no request.
            if (ModKeybind.CHESTPLATE_KEY_ABILITY.m_90857_()
                    && EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, IGNITIUM_ELYTRA_CHESTPLATE)
                    && player.m_21255_()
                    && !EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.CHEST)
                    && persistentData.m_128457_("cataclysmic_arsenal.the_incinerator.heat") > 5.0F
                    && persistentData.m_128457_("cataclysmic_arsenal.the_incinerator.impulse_count") > 0.0F) {
                CooldownSyncSender.sendCooldownRequest(EquipmentSlot.CHEST, this.getChampionCooldownType(TheIncineratorConfigFile.getIgnitiumElytraChestplateImpulseCooldown(), patchPlayer));
            }

            // The client requires heat strictly above 15, while onServerTargetEntity accepts
            // exactly 15. At exactly 15 heat no helmet request is sent.
            if (ModKeybind.HELMET_KEY_ABILITY.m_90857_()
                    && EquipmentHelper.isArmorPartValid(player, EquipmentSlot.HEAD, IGNITIUM_HELMET)
                    && !EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.HEAD)
                    && persistentData.m_128457_("cataclysmic_arsenal.the_incinerator.heat") > 15.0F) {
                CooldownSyncSender.sendCooldownRequest(EquipmentSlot.HEAD, this.getChampionCooldownType(TheIncineratorConfigFile.getIgnitiumHelmetCooldown(), patchPlayer));
            }

            // Dive cast: looking down past the threshold, allow_cast armed by the server after 100
            // of descent, key down, and not yet cast. Casted is saved and sent to the server, and
            // one_time goes to the server, where ServerThreadSkill turns it into the launch.
            // Casted is checked first, so holding the key sends only once per arm.
            if (this.isViewGround(player)) {
                if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_allow_cast")) {
                    if (ModKeybind.KEY_ABILITY.m_90857_()) {
                        if (!persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_casted")) {
                            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, "cataclysmic_arsenal.the_incinerator.morning_star_casted", true);
                            CTSFocalTagSyncSender.sendBoolean("cataclysmic_arsenal.the_incinerator.morning_star_casted_one_time", true);
                        }
                    }
                }
            }

            // Sent only when the state changes. onPlayerServerUseInputEvent reads it. The dive
            // cast uses the same key, so a press made to cast the dive also counts as a press for
            // Incinerate.
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.IF_DIFFERENT_SAVE_AND_CTS, player, "cataclysmic_arsenal.the_incinerator.key_pressed", ModKeybind.KEY_ABILITY.m_90857_());
        }
    }

    /**
     * Server-side update. It runs in order: validity gate, movement modifier, inner-flame tag,
     * forced sync, armor count, helmet ability, elytra chestplate (impulse, recovery, descent,
     * launch), imbue, set bonus, thematic level, orb count, grips count. A skill not yet marked
     * valid by onInitiate does none of it.
     */
    @Override
    public void ServerThreadSkill(final SkillContainer container, final PlayerPatch<?> patchPlayer, final ServerPlayer player, final ServerLevel world, final CompoundTag persistentData) {
        if (!container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get())) {
            return;
        }

        // Added again whenever it is absent, so the slow returns after anything else removes it
        // while the skill stays valid.
        if (!Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22109_(SLOW_MODIFIER)) {
            Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22125_(SLOW_MODIFIER);
        }

        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.IF_DIFFERENT_SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.inner_flame", this.isInnerFlame(patchPlayer));
        if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get()) > 1) {
            forceSync(container);
            int InternalReductor = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get());
            InternalReductor--;
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.SYNC_TAG_TO_KEY_WEIGHT.get(), InternalReductor);
        }

        // Counts 0 to 4 pieces, with either chestplate filling the chest slot. The set bonus and
        // thematic level below both depend on this one count.
        int ignitiumArmorPieces = EquipmentHelper.getAdvancedArmorPieces(player,
                new Item[]{IGNITIUM_HELMET},
                new Item[]{IGNITIUM_CHESTPLATE, IGNITIUM_ELYTRA_CHESTPLATE},
                new Item[]{IGNITIUM_LEGGINGS},
                new Item[]{IGNITIUM_BOOTS});

        // The handler resolves cast or fail using the helmet tag keys and data keys. The success
        // callback arms the volley for onServerTargetEntity, plays sound and a ring, then brands
        // living entities within a 16 expansion of the player's box.
        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.HEAD, IGNITIUM_HELMET)) {
            ArmorAbilitySyncHandler IgnitiumHelmet = new ArmorAbilitySyncHandler(container, player, persistentData);
            IgnitiumHelmet.handleAbility(player, "ignitium_helmet_effects_played", "ignitium_helmet_effects_played_no_epicfight", CataclysmicArsenalRegistrySkillDataKeys.ABILITY_HELMET.get(), null, CataclysmicArsenalRegistrySkillDataKeys.FAIL_ABILITY_HELMET.get(), EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.HEAD), () -> {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_ABILITY_HELMET.get(), true);
                STCFocalTagSyncSender.sendBoolean(player, "ignitium_helmet_effects_was_played", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_ABILITY_HELMET.get()));
                SoundHelper.PlaySound(SkillCastSound, player, world);
                RGB color = this.getColorType(patchPlayer);
                CataclysmicArsenalServerUtilities.MakeRingParticle(0.0F, 0.0F, 40, color.r(), color.g(), color.b(), 1.0F, 20.0F, (float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_(), (float) (Math.PI / 2), world, player);

                List<Entity> nearbyEntities = player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(16.0));
                boolean appliedToAtLeastOne = false;

                for (Entity entity : nearbyEntities) {
                    if (entity instanceof LivingEntity living) {
                        MobEffectInstance previousInstance = living.m_21124_(BlazingBrand);
                        // Brand stacking: absent gives 0, 0 gives 1, 1 gives 2, and 2 stays at 2.
                        // The old instance is removed first, so the new 160-tick instance replaces
                        // it instead of merging with it.
                        int amplifier = previousInstance != null ? previousInstance.m_19564_() + 1 : 0;
                        amplifier = Mth.m_14045_(amplifier, 0, 2);

                        if (previousInstance != null) {
                            living.m_6234_(BlazingBrand);
                        }

                        MobEffectInstance newInstance = new MobEffectInstance(BlazingBrand, 160, amplifier, true, true, true);

                        if (living.m_7292_(newInstance)) {
                            appliedToAtLeastOne = true;
                        }
                    }
                }

                // Only a successful application sets the helmet cooldown: 1.25 times the config
                // value, then the inner-flame scaling. For example, 400 becomes 500, or 350 in
                // inner flame. A cast with nothing nearby sets no cooldown here.
                if (appliedToAtLeastOne) {
                    int cooldown = (int) ((float) TheIncineratorConfigFile.getIgnitiumHelmetCooldown() * 1.25F);
                    player.m_36335_().m_41524_(IGNITIUM_HELMET, this.getChampionCooldownType(cooldown, patchPlayer));
                }

            }, null, null, null, () -> SoundHelper.PlaySound(SkillFailSound, player, world));
        }

        // The elytra chestplate success callback draws rings, one for each of m_21255_ and
        // m_20096_ that is true. It applies the impulse only when m_21255_ is true and an impulse
        // is left.
        if (EquipmentHelper.isArmorPartValid(player, EquipmentSlot.CHEST, IGNITIUM_ELYTRA_CHESTPLATE)) {
            ArmorAbilitySyncHandler IgnitiumChestplate = new ArmorAbilitySyncHandler(container, player, persistentData);
            IgnitiumChestplate.handleAbility(player, "ignitium_chestplate_effects_played", "ignitium_chestplate_effects_played_no_epicfight", CataclysmicArsenalRegistrySkillDataKeys.ABILITY_CHESTPLATE.get(), null, CataclysmicArsenalRegistrySkillDataKeys.FAIL_ABILITY_CHESTPLATE.get(), EquipmentHelper.isArmorPartInCooldown(player, EquipmentSlot.CHEST), () -> {
                SoundHelper.PlaySound(SkillCastSound, player, world);
                RGB color = this.getColorType(patchPlayer);
                if (player.m_21255_()) {
                    CataclysmicArsenalServerUtilities.MakeRingParticleRush(player.m_146908_(), 0.0F, 40, color.r(), color.g(), color.b(), 1.0F, 50.0F, (float) player.m_20185_(), (float) player.m_20186_() + 1.5F, (float) player.m_20189_(), world, player);
                }

                if (player.m_20096_()) {
                    CataclysmicArsenalServerUtilities.MakeRingParticleRush(player.m_146908_(), (float) (Math.PI / 2), 40, color.r(), color.g(), color.b(), 1.0F, 50.0F, (float) player.m_20185_(), (float) player.m_20186_() + 1.5F, (float) player.m_20189_(), world, player);
                }

                // Spends 5 heat and one impulse, adds twice the look vector to the velocity and
                // sets f_19864_. The overlay is tinted by the heat read before the spend.
                if (player.m_21255_() && container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get()) > 0) {
                    float heat = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get());
                    int impulse = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get());

                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get(), heat - 5.0F); // Heat cost
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get(), impulse - 1);

                    TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.heat", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()));
                    TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.impulse_count", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get()));

                    Vec3 look = player.m_20154_();
                    double impulsePower = 2.0;
                    player.m_20256_(player.m_20184_().m_82520_(look.f_82479_ * impulsePower, look.f_82480_ * impulsePower, look.f_82481_ * impulsePower));
                    player.f_19864_ = true;

                    boolean isInnerFlame = this.isInnerFlame(patchPlayer);
                    makeColorOverlay(player, heat, isInnerFlame, 10, 30, 10, 0.1F, 10.0F, false);
                }

            }, null, null, null, () -> SoundHelper.PlaySound(SkillFailSound, player, world));

            // Refill when grounded, m_21255_ false and fewer than three impulses remain. The
            // recovery cooldown shrinks with impulses left: with a config of 2400, 0 left gives
            // 2400, 1 gives 1600 and 2 gives 800. Inner flame gives 1680, 1120 and 560. The count
            // is then set back to 3.
            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get()) != 3 && !player.m_21255_() && player.m_20096_()) {
                int impulseCount = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get());
                int internalCooldown = 0;

                switch (impulseCount) {
                    case 0 -> {
                        internalCooldown = this.getChampionCooldownType(TheIncineratorConfigFile.getIgnitiumElytraChestplateRecoveryCooldown(), patchPlayer);
                    }
                    case 1 -> {
                        internalCooldown = this.getChampionCooldownType(TheIncineratorConfigFile.getIgnitiumElytraChestplateRecoveryCooldown() - 800, patchPlayer);
                    }
                    case 2 -> {
                        internalCooldown = this.getChampionCooldownType(TheIncineratorConfigFile.getIgnitiumElytraChestplateRecoveryCooldown() - 1600, patchPlayer);
                    }
                }

                // Each case above already scaled the value, so inner flame ends at 0.7 of the table value.
                player.m_36335_().m_41524_(IGNITIUM_ELYTRA_CHESTPLATE, internalCooldown);
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get(), 3);
                TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.impulse_count", 3);
            }

            // Descent tracking needs the elytra chestplate, m_21255_ true and m_7500_ false. The
            // previous Y falls back to the current Y when no value is stored, so the first tracked
            // call adds nothing.
            if (player.m_21255_() && !player.m_7500_()) {
                float previousY = container.getDataManager().hasData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_PREVIOUS_Y_LEVEL.get()) ? container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_PREVIOUS_Y_LEVEL.get()) : (float) player.m_20186_();
                float currentY = (float) player.m_20186_();

                // Only counts at 50 heat or more. A drop adds its size and a climb adds nothing;
                // 110 to 104 adds 6. Particles start at 80 accumulated and the dive arms at 100.
                // Both require the impulse count to differ from 3, which means an impulse has been
                // used since the last ground refill.
                if (player.m_21255_() && !(container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()) < 50.0F)) {
                    if (currentY < previousY) {
                        float delta = previousY - currentY;
                        float accumulated = container.getDataManager().hasData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_LEVEL.get()) ? container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_LEVEL.get()) : 0.0F;
                        accumulated += delta;

                        container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_LEVEL.get(), accumulated);

                        if (accumulated >= 80.0F && container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get()) != 3) {
                            ParticleOptions particle = this.getFlameType(patchPlayer);
                            world.m_8624_(player, particle, true, player.m_20185_(), player.m_20186_() + 1.0F, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.01);
                        }
                        if (accumulated >= 100.0F && container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_ELYTRA_IMPULSE.get()) != 3) {
                            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_IMPACT_SKILL.get(), true);
                            STCFocalTagSyncSender.sendBoolean(player, "cataclysmic_arsenal.the_incinerator.morning_star_allow_cast", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_Y_IMPACT_SKILL.get()));
                            // Once the dive is cast and still armed, each call reapplies
                            // MobEffects.f_19606_ for 20 ticks at amplifier 20.
                            if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_casted")) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 20, false, false, false));
                            }
                        }
                    }
                }

                // Stored on every call in this branch. A drop that happens while heat is under 50
                // is lost, not counted later.
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.PLAYER_PREVIOUS_Y_LEVEL.get(), currentY);
                // The launch adds the look vector scaled by 12.5 horizontally and by 25
                // vertically. It then swaps one_time off and final_time on, and onLivingFallEvent
                // requires final_time before it lands the impact. If the player is not looking
                // down, one_time stays set and the launch fires on a later call.
                if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_casted_one_time")) {
                    if (this.isViewGround(player)) {
                        Vec3 look = player.m_20154_();
                        double impulsePower = 25.0;
                        player.m_20256_(player.m_20184_().m_82520_(look.f_82479_ * (impulsePower / 2.0), look.f_82480_ * impulsePower, look.f_82481_ * (impulsePower / 2.0)));
                        player.f_19864_ = true;

                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.morning_star_casted_one_time", false);
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.morning_star_casted_final_time", true);
                    }
                }
            }
        }

        // Starts the imbue that Incinerate requested. The count is seeded to 1200, or 1500 in
        // inner flame, and ICD is stopped for the buff's duration.
        if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.incinerate_imbue_casted") && !persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.incinerate_imbued")) {
            player.getPersistentData().m_128379_("cataclysmic_arsenal.the_incinerator.incinerate_imbue_casted", false);
            player.getPersistentData().m_128405_("cataclysmic_arsenal.the_incinerator.incinerate_count", (int) this.getChampionTypeMultiplier(patchPlayer, ImbueBuffTime));
            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.incinerate_imbued", true);

            ICD.Protocol.STOP.execute(player);
        }

        // While imbued, the count drops by one per call, and the IGNIS element is put on the held
        // item only when that item's passive skill is this skill. ICD is stopped again if
        // something re-enabled it. Starting from 1200, the element is applied on 1200 calls. The
        // call after that clears the flag, strips the element and starts ICD again.
        if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.incinerate_imbued")) {
            if (persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.incinerate_count") > 0) {
                int BuffTime = persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.incinerate_count");
                --BuffTime;
                TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.incinerate_count", BuffTime);

                ItemStack handedItem = player.m_21205_();
                EpicFightCapabilities.getItemCapability(handedItem).ifPresent((capabilityItem) -> {
                    if (!capabilityItem.isEmpty() && capabilityItem.getPassiveSkill() == this) {
                        ElementsType.setElementalValue(handedItem, ElementsType.IGNIS);
                    }
                });

                if (ICD.Protocol.IS_ENABLE.get(player)) {
                    ICD.Protocol.STOP.execute(player);
                }
            } else {
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.incinerate_imbued", false);
                ElementsType.removeElementalValue(player.m_21205_());
                ICD.Protocol.START.execute(player);
            }
        } else {
            // With no imbue and no count left, the element is stripped from whatever is held on
            // every call.
            if (persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.incinerate_count") <= 0) {
                ElementsType.removeElementalValue(player.m_21205_());
            }
        }


        // IS_THEMATIC is written and synced only on a change between a full set of 4 and anything
        // less.
        if (ignitiumArmorPieces == 4) {
            if (!container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get())) {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get(), true);
                STCFocalTagSyncSender.sendBoolean(player, "cataclysmic_arsenal.the_incinerator.thematic", true);
            }
        } else {
            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get())) {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get(), false);
                STCFocalTagSyncSender.sendBoolean(player, "cataclysmic_arsenal.the_incinerator.thematic", container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_THEMATIC.get()));
            }
        }

        // Two-step update. A changed piece count first clears WAS_READ, and the next call stores
        // and syncs the new level. Going from 2 to 3 pieces updates the level one call after the
        // change. Removing every piece resets the level to 0.
        if (ignitiumArmorPieces > 0) {
            if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get())) {
                if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get()) != ignitiumArmorPieces) {
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get(), false);
                }
            } else {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get(), true);
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get(), ignitiumArmorPieces);
                STCFocalTagSyncSender.sendFloat(player, "cataclysmic_arsenal.the_incinerator.thematic_level", (float) ignitiumArmorPieces);
            }
        } else if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get())) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.WAS_READ.get(), false);
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.THEMATIC_LEVEL.get(), 0);
            STCFocalTagSyncSender.sendFloat(player, "cataclysmic_arsenal.the_incinerator.thematic_level", 0.0F);
        }

        // Fire aspect 0 gives 1 orb, 1 gives 2, and 2 gives 3. Levels 3 and above fall to the
        // default of 1. The value is sent only when it differs from the tag, and the HUD draws
        // orbs from that tag.
        int FireAspectLevel = this.getFireAspectLevel(patchPlayer);
        int OrbCountTag = persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.ignis_orbs_count");
        int OrbCount = 1;

        switch (FireAspectLevel) {
            case 1 -> {
                OrbCount = 2;
            }
            case 2 -> {
                OrbCount = 3;
            }
            default -> {
            }
        }

        if (OrbCount != OrbCountTag) {
            STCFocalTagSyncSender.sendFloat(player, "cataclysmic_arsenal.the_incinerator.ignis_orbs_count", OrbCount);
        }

        // Counts Blazing Grips stacks across every slot of the Curios "hands" handler and syncs
        // the count only on change. onDealPlayerDamageEvent reads it to raise the heat cap.
        // Nothing is sent when the player has no such handler.
        CuriosApi.getCuriosInventory(player).ifPresent(curiosItemHandler -> {
            Optional<ICurioStacksHandler> curioStacksHandler = curiosItemHandler.getStacksHandler("hands");

            if (curioStacksHandler.isPresent()) {
                ICurioStacksHandler stacksHandler = curioStacksHandler.get();
                int spectedSlots = stacksHandler.getStacks().getSlots();
                int actuallySlots = 0;

                for (int i = 0; i < spectedSlots; ++i) {
                    ItemStack itemKey = stacksHandler.getStacks().getStackInSlot(i);
                    if (itemKey.m_150930_(BLAZING_GRIPS)) {
                        ++actuallySlots;
                    }
                }

                TagSyncSender.sendInt(TagSyncSender.SyncMethod.IF_DIFFERENT_SAVE_AND_STC, player, "cataclysmic_arsenal.the_incinerator.blazing_grips_level", actuallySlots);
            }
        });
    }

    @Override
    public boolean implementIdleAnimations() {
        // Opts this skill into the IdleAnimations and resetIdleData calls.
        return true;
    }

    /**
     * Counts up by one per call until the threshold: 690 until an idle animation has played, 240
     * after that. At the threshold, a 58 percent roll tries to play a random idle animation.
     * Otherwise the counter is cut back so the next roll comes sooner than a full wait.
     */
    @Override
    public void IdleAnimations(final SkillDataManager skillData, final PlayerPatch<?> patchPlayer, final ServerPlayer player, final ServerLevel world, final CompoundTag persistentData) {
        int IDLE_ANIMATION_THRESHOLD = 240;
        int counter = skillData.getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get());
        int FINAL_IDLE_ANIMATION_THRESHOLD = persistentData.m_128471_(IncineratorIdleAnimationFirst) ? IDLE_ANIMATION_THRESHOLD : 690;

        if (counter >= FINAL_IDLE_ANIMATION_THRESHOLD) {
            double chance = Math.random();
            if (chance < 0.58) {
                List<AssetAccessor<? extends StaticAnimation>> animations = IncineratorIdleAnimations;
                int size = animations.size();
                if (size == 0) {
                    return;
                }

                AssetAccessor<? extends StaticAnimation> current = patchPlayer.getServerAnimator().animationPlayer.getRealAnimation();
                int randomIndex = player.m_217043_().m_188503_(size);
                AssetAccessor<? extends StaticAnimation> selected = animations.get(randomIndex);

                // Picking the animation already playing resets the counter to 0 instead of
                // restarting it.
                if (selected.equals(current)) {
                    this.resetIdleData(skillData, patchPlayer, player, 0);
                } else {
                    if (!persistentData.m_128471_(IncineratorIdleAnimationFirst)) {
                        persistentData.m_128379_(IncineratorIdleAnimationFirst, true);
                    }

                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.STC, player, IncineratorIdleClientShaderEffect, true);
                    patchPlayer.playAnimationSynchronized(selected, 0.15F);
                }
            } else {
                // Cuts the counter to 85 percent, truncated; 690 becomes 586, so 104 more calls
                // pass before the next roll.
                this.resetIdleData(skillData, patchPlayer, player, (int) ((float) counter * 0.85F));
            }
        } else {
            skillData.setData(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get(), counter + 1);
        }
    }

    /**
     * Clearing the first-idle flag sends the next wait back to 690, whatever resetValue the
     * counter receives.
     */
    @Override
    public void resetIdleData(final SkillDataManager skillData, final PlayerPatch<?> patchPlayer, final ServerPlayer player, final int resetValue) {
        CompoundTag persistentData = player.getPersistentData();

        if (persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.first_idle")) {
            persistentData.m_128379_("cataclysmic_arsenal.the_incinerator.first_idle", false);
        }

        skillData.setData(CataclysmicArsenalRegistrySkillDataKeys.CA_IDLE_ANIMATIONS.get(), resetValue);
    }

    /**
     * The HUD draws only while the synced heat tag is non-zero on the client.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(final SkillContainer container) {
        return container.getExecutor().getOriginal().getPersistentData().m_128457_("cataclysmic_arsenal.the_incinerator.heat") != 0.0F;
    }

    /**
     * Every icon is tinted by getFlameColor of the synced heat, so the hub shifts from darker to
     * brighter green as heat rises. The base and glare rows always draw. The orb row draws while
     * the helmet is armed, the impulse icon while flying, and the pulsing impact icon while the
     * dive is armed and the player looks down.
     */
    @OnlyIn(Dist.CLIENT)
    public void drawTextureOnGui(final BattleModeGui gui, final PlayerPatch<?> playerPatch, final Player player, final SkillContainer container, final GuiGraphics guiGraphics, final float x, final float y, final float partialTicks, final CompoundTag persistentData) {
        int linealSpacingInX = 31;
        int lineSpacingInY = -37;

        int hubX = (int) x + TheIncineratorConfigFile.getTheIncineratorPassiveRenderX();
        int hubY = (int) y + TheIncineratorConfigFile.getTheIncineratorPassiveRenderY();

        boolean isInnerFlame = this.isInnerFlame(playerPatch);
        boolean isFlying = player.m_21255_() && !player.m_20096_();
        boolean isImpact = persistentData.m_128471_("cataclysmic_arsenal.the_incinerator.morning_star_allow_cast") && this.isViewGround(player);

        float[] heatColor = getFlameColor(persistentData.m_128457_("cataclysmic_arsenal.the_incinerator.heat"), isInnerFlame);

        RenderSystem.setShaderColor(heatColor[0], heatColor[1], heatColor[2], 1.0F);

        OverlaysUtilities.renderDefaultImagen(OverlaysUtilities.getAnimatedTextures(TheIncineratorHub.HEAT(isInnerFlame), 10), hubX, hubY, guiGraphics);
        OverlaysUtilities.renderDefaultImagen(OverlaysUtilities.getAnimatedTextures(TheIncineratorHub.GLARE(isInnerFlame), 10), hubX, hubY + lineSpacingInY, guiGraphics);

        // The orb count tag from ServerThreadSkill is 1 to 3, so the index passed is 0 to 2.
        if (persistentData.m_128471_("ignitium_helmet_effects_was_played"))
            OverlaysUtilities.renderDefaultImagen(TheIncineratorHub.IGNIS_ORBS(isInnerFlame, persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.ignis_orbs_count") - 1), hubX, hubY + lineSpacingInY * 2, guiGraphics);

        if (isFlying) {
            OverlaysUtilities.renderDefaultImagen(TheIncineratorHub.IMPULSE(isInnerFlame), hubX + linealSpacingInX, hubY + lineSpacingInY, guiGraphics);
        }

        if (isImpact) {
            OverlaysUtilities.renderAlphaPulsedTexture(TheIncineratorHub.IMPACT(isInnerFlame), 0.5F, 1.0F, 0.3F, (impactTexture) -> {
                OverlaysUtilities.renderDefaultImagen(impactTexture, hubX + linealSpacingInX, hubY + lineSpacingInY * 2, guiGraphics);
            });
        }

        // Puts the shader color back to white so later GUI drawing is not tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Text for the HUD. The impulse count shows while flying, the heat shows as a percentage, and
     * the heat damage bonus shows one row up. The bonus matches
     * onLivingIncomingPlayerDealtDamageEvent without the leggings part.
     */
    @OnlyIn(Dist.CLIENT)
    public void drawInfoOnGui(final BattleModeGui gui, final PlayerPatch<?> playerPatch, final Player player, final SkillContainer container, final GuiGraphics guiGraphics, final float x, final float y, final float partialTicks, final CompoundTag persistentData) {
        int linealSpacingInX = 31;
        int lineSpacingInY = -37;

        int hubX = (int) x + TheIncineratorConfigFile.getTheIncineratorTextRenderX();
        int hubY = (int) y + TheIncineratorConfigFile.getTheIncineratorTextRenderY();

        boolean isInnerFlame = this.isInnerFlame(playerPatch);
        boolean isFlying = player.m_21255_() && !player.m_20096_();

        if (isFlying) {
            int impulseTag = persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.impulse_count");
            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, String.valueOf(impulseTag), hubX + linealSpacingInX, hubY + lineSpacingInY);
        }

        // Dividing by 100 and multiplying back gives the raw heat; 57.25 prints as 57.3%.
        float heatTag = persistentData.m_128457_("cataclysmic_arsenal.the_incinerator.heat");
        if (heatTag > 0.0F) {
            float renderHeatState = heatTag / 100.0F;
            String formatted = String.format("%.1f%%", renderHeatState * 100.0F);
            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formatted, hubX, hubY);
        }

        // The bonus is heat/100 times 0.2 (0.35 in inner flame) plus 0.0125 per thematic level.
        // Heat 80 in base flame with thematic 4 gives 0.16 + 0.05, printed as 21.0%.
        if (heatTag > 0.0F) {
            float heatPercent = heatTag / 100.0F;
            float heatCap = 0.2F;

            if (isInnerFlame) {
                heatCap = 0.35F;
            }

            float thematicBonus = persistentData.m_128451_("cataclysmic_arsenal.the_incinerator.thematic_level") * 0.0125F;

            float heatMultiplier = heatPercent * heatCap + thematicBonus;
            String formatted = String.format("%.1f%%", heatMultiplier * 100.0F);

            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formatted, hubX, hubY + lineSpacingInY);
        }
    }

    /**
     * Full-screen overlay: alpha 0.8 while the dive is armed, otherwise alpha 0.5 while an imbue
     * count remains. Both are tinted by the heat color.
     */
    @OnlyIn(Dist.CLIENT)
    public void onScreen(LocalPlayerPatch playerPatch, float screenWidth, float screenHeight) {
        Player player = playerPatch.getOriginal();
        CompoundTag data = player.getPersistentData();

        boolean isInnerFlame = this.isInnerFlame(playerPatch);
        float[] heatColor = this.getFlameColor(data.m_128457_(HeatTag), isInnerFlame);

        if (data.m_128471_(MorningStarAllowCastTag)) {
            this.renderFirelay(screenWidth, screenHeight, heatColor, 0.8F, isInnerFlame, firelay -> RenderSystem.setShaderTexture(0, firelay));
        } else if (data.m_128457_(IncinerateSkillImbueCount) > 0) {
            this.renderFirelay(screenWidth, screenHeight, heatColor, 0.5F, isInnerFlame, firelay -> RenderSystem.setShaderTexture(0, firelay));
        }
    }

    /**
     * Sets the shader and tint, lets the callback bind the animated texture, enables blending,
     * disables depth testing, then draws one quad over the whole screen. The quad's texture
     * coordinates run from 0 to 1, so the texture stretches to the screen size.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderFirelay(float screenWidth, float screenHeight, float[] heatColor, float alpha, boolean isInnerFlame, OverlaysUtilities.AnimatedRenderCall renderEntry) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(heatColor[0], heatColor[1], heatColor[2], alpha);

        renderEntry.render(OverlaysUtilities.getAnimatedTextures(TheIncineratorHub.MORNINGSTAR(isInnerFlame), 20));
        RenderSystem.enableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.blendFunc(770, 771);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder bb = tess.m_85915_();

        // The vertices go top-left, bottom-left, bottom-right, top-right, each with the matching
        // corner of the texture.
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        bb.m_5483_(0, 0, 0).m_7421_(0f, 0f).m_5752_();
        bb.m_5483_(0, screenHeight, 0).m_7421_(0f, 1f).m_5752_();
        bb.m_5483_(screenWidth, screenHeight, 0).m_7421_(1f, 1f).m_5752_();
        bb.m_5483_(screenWidth, 0, 0).m_7421_(1f, 0f).m_5752_();
        tess.m_85914_();

        // Only the color is reset here; the blend and depth settings made above stay as they were
        // left.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

}
