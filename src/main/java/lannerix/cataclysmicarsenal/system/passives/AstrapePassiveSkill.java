/*
 * Runs an Epic Fight passive skill that stores a lightning charge from 0 to 100 and spends it on
 * selectable abilities, a rain-fall ground impact and a three-hit lightning chain. The charge
 * lives in two places at once, the skill's data manager on the server and float tags in the
 * player's persistent data, and the sync senders keep the client's copy current for the HUD and
 * the ability key. Damage events add charge, attack-speed events read it, and the per-tick server
 * method spends it on requests the client puts into tags. Animation-phase events flag basic
 * attacks so the damage handler can count them. The client-only methods read the synced tags to
 * pick a cast, draw the charge and speed panel, and tint the screen during a fall impact or an
 * imbue.
 */
package lannerix.cataclysmicarsenal.system.passives;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import lannerix.cataclysmicarsenal.capability.cataclysm.common.CataclysmConfigRedirector;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.AstrapeAnimations;
import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.config.AstrapeConfigFile;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.network.STCCircleLightningParticlePacket;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.sl.elements.combat.cooldowns.ICD;
import lannerix.sl.elements.combat.handlers.ElementsType;
import lannerix.sl.epicfight.events.EFPlayerAnimationEvent;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.extender.ExtendedPassiveSkill;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAnimationPhaseEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnLivingFallEFSkillEvent;
import lannerix.sl.epicfight.util.screen.EFOverlaysUtilities;
import lannerix.sl.library.SLLCore;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.sync.TagSyncSender;
import lannerix.sl.library.network.task.STCTickTask;
import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.library.util.ui.OverlaysUtilities;
import lannerix.sl.shaders.data.ColorOverlayParams;
import lannerix.sl.shaders.data.NoiseOverlayParams;
import lannerix.sl.shaders.helper.ShaderSenderHelper;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.AirSlashAnimation;
import yesman.epicfight.api.animation.types.DashAttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.LongHitAnimation;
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

import static lannerix.cataclysmicarsenal.client.overlays.AstrapeHub.AstrapeSkillNames;
import static lannerix.cataclysmicarsenal.client.overlays.AstrapeHub.AstrapeSkillTextures;
import static lannerix.cataclysmicarsenal.client.overlays.AstrapeHub.CHARGE_FRAMES;
import static lannerix.cataclysmicarsenal.client.overlays.AstrapeHub.ELECTRICLAY;
import static lannerix.cataclysmicarsenal.client.overlays.AstrapeHub.MICHANI;
import static lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys.*;
import static lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions.executeLightningStormEntity;
import static lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions.spawnElectroImpact;
import static lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions.spawnElectricBurst;
import static lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions.spawnElectricCircle;
import static lannerix.cataclysmicarsenal.utilities.CataclysmicArsenalServerUtilities.breakGroundEffect;
import static lannerix.cataclysmicarsenal.utilities.CataclysmicArsenalServerUtilities.impactGroundEffect;
import static lannerix.sl.library.execution.policy.LevelPolicy.SERVER;
import static lannerix.sl.library.util.ui.OverlaysUtilities.getAnimatedTextures;
import static lannerix.sl.library.util.ui.OverlaysUtilities.renderDefaultImagen;

/**
 * Each hook receives the player's SkillContainer, and state moves between the hooks only through
 * data-manager keys and persistent-data tags, never through fields. The one exception is the
 * client key state below.
 */
public class AstrapePassiveSkill extends ExtendedPassiveSkill implements IOnLivingFallEFSkillEvent, IOnLivingDamageEFSkillEvent, IOnAttackSpeedEFSkillEvent, IOnAnimationPhaseEFSkillEvent {
    /**
     * The fixed UUID lets the has, add and remove calls on the movement speed attribute all find
     * this same modifier. With MULTIPLY_TOTAL at 0.18, a base speed of 0.1 becomes 0.118 while the
     * boost runs.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(UUID.fromString("e1d13642-aa31-4a85-a49e-5ab6c39fd00a"), "Astrape Speed Bonus Skill", 0.18F, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * Persistent-data flag that picks the shorter idle threshold in IdleAnimations.
     */
    private static final String AstrapeIdleAnimationFirst = "cataclysmic_arsenal.astrape.first_idle";
    private static final String AstrapeIdleClientShaderEffect = "cataclysmic_arsenal.astrape.shader_effect";
    private static final List<AssetAccessor<? extends StaticAnimation>> astrapeIdleAnimations = List.of(
    );
    /**
     * The tag keys below are shared with the client through the sync senders. The Internal* keys
     * hold the selected ability (1 to 3, with 0 or absent meaning none) and the per-ability cast
     * requests.
     */
    private static final String IsValidTag = "cataclysmic_arsenal.astrape.is_valid";
    private static final String ChargeTag = "cataclysmic_arsenal.astrape.charge";
    private static final String SpeedTag = "cataclysmic_arsenal.astrape.speed_attack";
    private static final String AttackCountTag = "cataclysmic_arsenal.astrape.attack_count";
    private static final String PlayerFallSkillCastTag = "cataclysmic_arsenal.astrape.lightning_cast";
    private static final String PlayerFallFirstSkillCastTag = "cataclysmic_arsenal.astrape.lightning_cast_first";
    private static final String PlayerFallSkillLevelTag = "cataclysmic_arsenal.astrape.lightning_level";
    private static final String PlayerFallSkillPreviousYTag = "cataclysmic_arsenal.astrape.lightning_previous_y";
    private static final String InternalSkillType = "cataclysmic_arsenal.astrape.astrape_skill";
    private static final String InternalSkillThunderbolt = "cataclysmic_arsenal.astrape.thunderbolt";
    private static final String InternalSkillSpeedBoost = "cataclysmic_arsenal.astrape.speed_boost";
    private static final String InternalSkillImbue = "cataclysmic_arsenal.astrape.imbue";
    private static final String InternalSkillThunderboltCasted = "cataclysmic_arsenal.astrape.thunderbolt_casted";
    private static final String InternalSkillSpeedBoostCasted = "cataclysmic_arsenal.astrape.speed_boost_casted";
    private static final String InternalSkillImbueCasted = "cataclysmic_arsenal.astrape.imbue_casted";
    /**
     * SpeedBoostExecution and ImbueExecution mark a running buff, and their *Count tags hold the
     * ticks it has left.
     */
    private static final String SpeedBoostExecution = "cataclysmic_arsenal.astrape.speed_boost_execution";
    private static final String SpeedBoostExecutionCount = "cataclysmic_arsenal.astrape.speed_boost_execution_count";
    private static final String ImbueExecution = "cataclysmic_arsenal.astrape.imbue_execution";
    private static final String ImbueExecutionCount = "cataclysmic_arsenal.astrape.imbue_execution_count";
    private static final ColorOverlayParams IMBUE_COLOR_EFFECT = new ColorOverlayParams(
            25, 10, Integer.MAX_VALUE, 0.15F, new RGB(110, 100, 231));
    /**
     * Both impact overlays are sent to the player when a fall impact lands.
     */
    private static final NoiseOverlayParams ELECTRO_IMPACT_CAST_EFFECT = new NoiseOverlayParams(30, 0.3f, 2.2f , new RGB(110, 100, 231));
    private static final ColorOverlayParams ELECTRO_IMPACT_COLOR_EFFECT = new ColorOverlayParams(
            10, 15, 60, 0.2f, new RGB(110, 100, 231));
    // The client's ability key on its last tick.
    private boolean abilityKeyWasDown;
    public AstrapePassiveSkill(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }

    @Override
    public String putCaller() {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.ASTRAPE_PASSIVE.getRegistryName();
    }

    /**
     * A missing key reads as 0, as CompoundTag's int getter returns 0 for absent entries, so a
     * player who never had the skill counts zero attacks.
     */
    public static int attackPassiveCount(CompoundTag data) {
        return data.m_128451_(AttackCountTag);
    }

    /**
     * True while the speed boost is counting down. Like the getters beside it, it reads false when
     * the tag is absent.
     */
    public static boolean speedBoostPassive(CompoundTag data) {
        return data.m_128471_(SpeedBoostExecution);
    }

    /**
     * True while the imbue buff is counting down.
     */
    public static boolean imbuePassive(CompoundTag data) {
        return data.m_128471_(ImbueExecution);
    }

    /**
     * True between onInitiate and onRemoved, because onRemoved removes this tag from persistent
     * data.
     */
    public static boolean isUpAstrapePassive(CompoundTag compoundTag) {
        return compoundTag.m_128471_(IsValidTag);
    }

    /**
     * Treats the persistent-data tag as the source of truth and copies it into the data manager.
     * It sends the charge and the attack-speed bonus to the client only when the two charge values
     * differ, so once they agree it sends nothing. It casts to ServerPlayer, so it must only run
     * server-side, as ServerThreadSkill calls it.
     */
    private void forceSync(SkillContainer container) {
        Player player = container.getExecutor().getOriginal();
        CompoundTag persistentData = player.getPersistentData();
        float tickCharge = persistentData.m_128457_(ChargeTag);
        float tickSpeedAttack = persistentData.m_128457_(SpeedTag);
        float Charge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
        boolean needUpdateCharge = !(Charge == tickCharge);
        if (needUpdateCharge) {
            container.getDataManager().setData(ASTRAPE_CHARGE_VALUE.get(), tickCharge);
            STCFocalTagSyncSender.sendFloat((ServerPlayer) player, ChargeTag, (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()));
            STCFocalTagSyncSender.sendFloat((ServerPlayer) player, SpeedTag, tickSpeedAttack);
        }
    }

    @Override
    public void onLivingFallEvent(LivingFallEvent event, SkillContainer container) {
        // Rain is tested at the player's own block position, so standing under any block that
        // stops rain counts as being out of the rain.
        boolean inRain = container.getExecutor().getOriginal().m_9236_().m_46758_(container.getExecutor().getOriginal().m_20183_());
        if (!inRain) {
            // A landing out of the rain (under a roof or a tree) drops an armed impact, so it does
            // not wait for a later landing.
            if (!container.getExecutor().getOriginal().m_9236_().m_5776_() && (boolean) container.getDataManager().getDataValue(PLAYER_Y_IMPACT_SKILL.get())) {
                ServerPlayer player = (ServerPlayer) container.getExecutor().getOriginal();
                container.getDataManager().setData(PLAYER_Y_IMPACT_SKILL.get(), false);
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, PlayerFallSkillCastTag, false);
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, PlayerFallFirstSkillCastTag, false);
            }
            return;
        }

        // On the client only the local cast tag is cleared when sneaking, which stops the onScreen
        // overlay right away. The server branch decides what actually happens.
        if (container.getExecutor().getOriginal().m_9236_().m_5776_()) {
            Player player = container.getExecutor().getOriginal();
            CompoundTag persistentData = player.getPersistentData();
            if (player.m_6144_()) {
                persistentData.m_128379_(PlayerFallSkillCastTag, false);
            }
        } else {
            if ((boolean) container.getDataManager().getDataValue(PLAYER_Y_IMPACT_SKILL.get())) {
                ServerPlayer player = (ServerPlayer) container.getExecutor().getOriginal();
                // The accumulated and previous heights are zeroed before either branch runs, so
                // the next fall in the rain starts counting from 0 whether the impact fires or is
                // cancelled.
                container.getDataManager().setData(PLAYER_Y_LEVEL.get(), 0.0f);
                container.getDataManager().setData(PLAYER_PREVIOUS_Y_LEVEL.get(), 0.0f);
                STCFocalTagSyncSender.sendFloat(player, PlayerFallSkillLevelTag, 0.0f);
                STCFocalTagSyncSender.sendFloat(player, PlayerFallSkillPreviousYTag, 0.0f);

                // Sneaking on landing cancels the impact
                if (player.m_6144_()) {
                    container.getDataManager().setData(PLAYER_Y_IMPACT_SKILL.get(), false);
                    container.getDataManager().setData(PLAYER_Y_LEVEL.get(), 0.0f);
                    container.getDataManager().setData(PLAYER_PREVIOUS_Y_LEVEL.get(), 0.0f);
                    STCFocalTagSyncSender.sendBoolean(player, PlayerFallSkillCastTag, false);
                } else {
                    // Plays the landing animation first, because the pose at 1.2 seconds taken
                    // from the animator is what positions the fracture effect at the root joint,
                    // 0.2 below it on Y.
                    AnimationManager.AnimationAccessor<LongHitAnimation> fall = Animations.BIPED_LANDING;
                    container.getExecutor().playAnimationSynchronized(fall, 0.0F);
                    Vec3f LocalAnimationCord = new Vec3f(0.0f, -0.20F, -0.0f);
                    Joint LocalAnimationJoint = Armatures.BIPED.get().rootJoint;
                    double FractureRadius = 5.0d;
                    float AnimationTime = 1.2F;
                    Pose pose = container.getExecutor().getAnimator().getPose(AnimationTime);

                    breakGroundEffect(player, container.getExecutor(), pose, LocalAnimationCord, LocalAnimationJoint, FractureRadius);
                    impactGroundEffect(player, 10);

                    // The hit area is a cube 10 blocks on a side, centred on the player's block
                    // corner. It is not a sphere, so entities up to about 5 blocks away on each
                    // axis at once, in a corner, are still hit.
                    BlockPos center = player.m_20183_();
                    double radius = 5.0d;

                    AABB area = new AABB(
                            center.m_123341_() - radius, center.m_123342_() - radius, center.m_123343_() - radius,
                            center.m_123341_() + radius, center.m_123342_() + radius, center.m_123343_() + radius
                    );

                    // Only living entities that are alive and not the player are gathered. Each
                    // one takes 10 player-attack damage and a level-1 lightning storm.
                    List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, area,
                            e -> e != player && e.m_6084_());
                    for (LivingEntity entity : entities) {
                        entity.m_6469_(player.m_269291_().m_269075_(player), 10);
                        executeLightningStormEntity(entity, player, 1, 1.0f, 0.03f, 1.8f);
                    }

                    // Randomises the bolt colour per landing: red falls in 100 to 114 and green in
                    // 200 to 254, because nextInt(n) returns 0 to n-1. The second, smaller burst
                    // shifts these down by 20 and 40.
                    int r = 100 + player.m_217043_().m_188503_(15);
                    int g = 200 + player.m_217043_().m_188503_(55);
                    int b = 255;

                    spawnElectricBurst(player, SERVER, 25, 1.0f, 10.0f, r, g, b);
                    spawnElectricBurst(player, SERVER, 15, 0.5f, 8.4f, r - 20, g - 40, b);

                    spawnElectroImpact(player.m_20182_(), player.m_9236_(), player,
                            25, 0.03f, 0, 20, 8, 1.0f, 45.0f, 3.0f, 1.0f, 1.0f,
                            5.0f, 3.0f, 0.0f, 3.0f);

                    // Both screen effects go through the filtered shader sender with a range of
                    // 30, using the parameter sets declared in the fields above.
                    ShaderSenderHelper.sendFilteredShader(player, ELECTRO_IMPACT_COLOR_EFFECT.toSTCPacket("electro_impact_color_effect"), false, 30.0f);
                    ShaderSenderHelper.sendFilteredShader(player, ELECTRO_IMPACT_CAST_EFFECT.toSTCPacket("electro_impact_cast_effect"), false, 30.0f);
                    // The impact costs 50 charge. Arming in ServerThreadSkill required at least
                    // 50, but the charge is read again here at landing, so the subtraction uses
                    // whatever value is current now.
                    float charge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
                    container.getDataManager().setData(ASTRAPE_CHARGE_VALUE.get(), charge - 50);
                    container.getDataManager().setData(PLAYER_Y_IMPACT_SKILL.get(), false);

                    // The data manager and the persistent tag are both updated. Otherwise
                    // forceSync or the HUD would see a stale charge.
                    TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ChargeTag, charge - 50);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, PlayerFallSkillCastTag, false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, PlayerFallFirstSkillCastTag, false);
                }
            }
        }
    }

    @Override
    public void onAttackSpeed(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, SkillContainer container) {
        CompoundTag persistentData = container.getExecutor().getOriginal().getPersistentData();
        float currentCharge = persistentData.m_128457_(ChargeTag);
        // The bonus grows linearly with charge up to 35 percent. For example, a charge of 50 gives
        // (50 / 100) * 0.35 = 0.175. It is stored in SpeedTag so drawInfoOnGui can show it as
        // 17.5%.
        float multiplier = (currentCharge / 100.0f) * 0.35f;
        persistentData.m_128350_(SpeedTag, multiplier);
        event.modifiedAttackSpeed(multiplier, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void onAnimationPhaseEvent(EFPlayerAnimationEvent.AnimationEvent phaseEvent, SkillContainer container) {
        // Only phase 3 does anything. The server animator's current animation is inspected there
        // to flag basic attacks for the damage handler.
        int phase = phaseEvent.getState();
        if (phase == 0) {
            return;
        } else if (phase == 3) {
            DynamicAnimation dynamicAnimation = phaseEvent.getPlayerPatch().getServerAnimator().animationPlayer.getAnimation().get();
            // Dash attacks and air slashes return early and are never flagged, so they do not
            // advance the three-hit counter even though they are attacks.
            if (dynamicAnimation instanceof DashAttackAnimation) {
                return;
            }
            if (dynamicAnimation instanceof AirSlashAnimation) {
                return;
            }
            if (dynamicAnimation.isBasicAttackAnimation()) {
                container.getDataManager().setData(WAS_BASIC_ATTACK_EVENT.get(), true);
            }
        }
    }

    @Override
    public void onDealPlayerDamageEvent(LivingDamageEvent postEvent, SkillContainer container) {
        LivingEntity target = postEvent.getEntity();

        // The flag is consumed by the first damage event after a flagged basic attack. One swing
        // therefore counts once, even if it damages several entities.
        if ((boolean) container.getDataManager().getDataValue(WAS_BASIC_ATTACK_EVENT.get())) {
            container.getDataManager().setData(WAS_BASIC_ATTACK_EVENT.get(), false);
            Player player = container.getExecutor().getOriginal();
            int attackCount = (int) container.getDataManager().getDataValue(ATTACK_COUNT.get());

            // Hits on a target that is already dead do not advance the counter. They still reach
            // the removeHurtEntities call and the counter sync below.
            if (target.m_6084_()) {
                attackCount++;
                container.getDataManager().setData(ATTACK_COUNT.get(), attackCount);
                // The counter goes 1, 2, 3, and the third hit fires the strong storm. The fourth
                // hit raises it to 4, which is over 3, so it is reset to 0 without an effect, and
                // the next cycle starts at the fifth hit.
                if (attackCount == 3) {
                    boolean isTargetInWater = target.m_20069_();
                    // Rain is checked at the player's position, not the target's. Water and
                    // swimming, though, are checked on the target.
                    boolean isPlayerInRain = target.m_9236_().m_46758_(player.m_20183_());
                    boolean isTargetSwimming = target.m_6069_();
                    boolean isOnGround = target.m_20096_();
                    boolean isAlive = target.m_6084_();
                    // Propagation needs water on the target or rain at the player. The two flags
                    // then tell the client which arc visuals to draw: ground arcs need rain plus a
                    // grounded target, and water arcs need a target that is in water or swimming.
                    boolean isElectricalPropagation = isTargetInWater || isPlayerInRain || isTargetSwimming;
                    boolean allowGroundArc = isAlive && isOnGround && isPlayerInRain;
                    boolean allowWaterArc = isAlive && (isTargetSwimming || isTargetInWater);
                    executeLightningStormEntity(target, player, 2, 3.0f, 0.13f, 2.0f);

                    if (isElectricalPropagation) {
                        double radius = 5.0;
                        AABB area = (new AABB(target.m_20183_())).m_82400_(radius);

                        // Keeps non-player entities that are either the target itself, of the same
                        // entity type as the target, or any Monster. The player and all other
                        // players are always excluded.
                        Predicate<LivingEntity> filter = entity -> {
                            return (entity != player && !(entity instanceof Player)) &&
                                    (
                                            (entity == target
                                                    || entity.m_6095_() == target.m_6095_()
                                            )
                                                    || (entity instanceof Monster)
                                    );
                        };

                        List<LivingEntity> nearbyEntities = target.m_9236_().m_6443_(LivingEntity.class, area, filter);
                        // The target already took the stronger level-2 storm above, so only its
                        // neighbours get the weaker level-1 storm here.
                        nearbyEntities.forEach(livingEntity -> {
                            if (livingEntity != target) {
                                executeLightningStormEntity(livingEntity, player, 1, 1.5f, 0.09f, 1.5f);
                            }
                        });

                        if (!nearbyEntities.isEmpty()) {
                            // The target is also in the filter's result, so the id list always
                            // contains it whenever the list is non-empty.
                            int[] entityIds = nearbyEntities.stream().mapToInt(Entity::m_19879_).toArray();
                            // The buffer is written as the target id, a var-int count, the ids,
                            // and then the two booleans. A receiver must read them back in exactly
                            // this order.
                            SLLibraryNetwork.sendToTrackingAndSelf(
                                    new STCTickTask(
                                            TickTaskList.ELECTRIC_PROPAGATION.toString(), buf -> {
                                        buf.writeInt(target.m_19879_());
                                        buf.m_130130_(entityIds.length);
                                        for (int id : entityIds) {
                                            buf.writeInt(id);
                                        }
                                        buf.writeBoolean(allowGroundArc);
                                        buf.writeBoolean(allowWaterArc);
                                    },
                                    null
                            ),
                                    player
                            );
                        }
                    }
                } else if (attackCount > 3) {
                    container.getDataManager().setData(ATTACK_COUNT.get(), 0);
                }
            }

            container.getExecutor().removeHurtEntities();
            STCFocalTagSyncSender.sendInt((ServerPlayer) container.getExecutor().getOriginal(), AttackCountTag, (int) container.getDataManager().getDataValue(ATTACK_COUNT.get()));
        }

        // This part runs on every damage event the player deals, not only on basic attacks. The
        // base rate of 0.3 charge per damage point rises by 0.2 if the target is in water or
        // swimming, and by 0.1 if rain falls on the target.
        boolean inWater = target.m_20069_();
        boolean isSwimming = target.m_6069_();
        boolean inRain = target.m_9236_().m_46758_(target.m_20183_());
        Player player = container.getExecutor().getOriginal();
        float baseEnergyCharge = 0.3f;

        if (inWater || isSwimming) {
            baseEnergyCharge += 0.2f;
        }
        if (inRain) {
            baseEnergyCharge += 0.1f;
        }

        float damage = postEvent.getAmount();
        float EnergyFactor = damage * baseEnergyCharge;

        float currentCharge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
        // For example, 10 damage to a swimming target in the rain gives 10 * 0.6 = 6 charge. A
        // charge of 97 then caps at 100.
        float newCharge = Math.min(currentCharge + EnergyFactor, 100.0f);
        container.getDataManager().setData(ASTRAPE_CHARGE_VALUE.get(), newCharge);
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ChargeTag, (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()));
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // The client-side flag makes the client skip setup. The validity flag and the sync weight
        // are set only on the server and pushed to the client.
        if (container.getExecutor().getOriginal().m_9236_().f_46443_) {
            return;
        }

        container.getDataManager().setData(IS_VALID.get(), true);
        STCFocalTagSyncSender.sendBoolean(container.getServerExecutor().getOriginal(), IsValidTag, true);
        // The sync weight taken from config is how many ServerThreadSkill ticks will run forceSync
        // before it stops (see the decrement there).
        container.getDataManager().setData(SYNC_TAG_TO_KEY_WEIGHT.get(), AstrapeConfigFile.getAstrapeSyncWeight());
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (!container.getExecutor().getOriginal().m_9236_().m_5776_()) {
            PlayerPatch<?> patchPlayer = container.getExecutor();
            ServerPlayer player = (ServerPlayer) patchPlayer.getOriginal();
            CompoundTag persistentData = player.getPersistentData();

            // The client is told every ability flag is off before the server removes the same
            // keys, so the HUD and key handling stop at once.
            STCFocalTagSyncSender.sendBoolean(player, IsValidTag, false);
            STCFocalTagSyncSender.sendInt(player, InternalSkillType, 0);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillThunderbolt, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillSpeedBoost, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillImbue, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillThunderboltCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillSpeedBoostCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillImbueCasted, false);

            STCFocalTagSyncSender.sendBoolean(player, PlayerFallFirstSkillCastTag, false);
            STCFocalTagSyncSender.sendInt(player, AttackCountTag, 0);
            // Restarts the ICD protocol, the same call made when an imbue ends, so removing the
            // skill during an imbue does not leave it stopped.
            ICD.Protocol.START.execute(player);
            persistentData.m_128473_(IsValidTag);
            persistentData.m_128473_(InternalSkillType);
            persistentData.m_128473_(InternalSkillThunderbolt);
            persistentData.m_128473_(InternalSkillSpeedBoost);
            persistentData.m_128473_(InternalSkillImbue);
            persistentData.m_128473_(InternalSkillThunderboltCasted);
            persistentData.m_128473_(InternalSkillSpeedBoostCasted);
            persistentData.m_128473_(InternalSkillImbueCasted);
            persistentData.m_128473_(AttackCountTag);
            persistentData.m_128473_(PlayerFallFirstSkillCastTag);
            // The full persistent tag, with these keys already removed, is pushed only when config
            // allows unfocal sync.
            if (CataclysmicArsenalConfigFile.isAllowUnFocalSync()) {
                STCUnfocalTagSyncPacket.sendTo(player, persistentData);
            }
            // requireNonNull throws if the player has no movement speed attribute. Removing a
            // modifier that is not present leaves the attribute unchanged.
            Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22130_(SPEED_MODIFIER);
        }
    }

    /**
     * Runs on the client and turns a press of the ability key into persistent-data tags sent to
     * the server, which reads them in ServerThreadSkill.
     */
    @OnlyIn(Dist.CLIENT)
    public void ClientThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, Player player, Level world, InteractionHand hand) {
        if (!patchPlayer.isEpicFightMode()) {
            return;
        }

        // This only acts when the ability key goes down; holding it does not repeat. Holding the
        // use key binding cycles the selection, and otherwise it requests a cast.
        boolean pressed = ModKeybind.KEY_ABILITY.m_90857_() && !abilityKeyWasDown;
        // The field is updated every tick whether or not a press was acted on. A key held across
        // ticks therefore reports pressed only on its first tick.
        abilityKeyWasDown = ModKeybind.KEY_ABILITY.m_90857_();
        if (player.getPersistentData().m_128471_(IsValidTag) && pressed) {
            if (!Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()) {
                // Cooldown is checked on the item in the given hand. The server later checks the
                // main-hand item in canCastAstrapeSkill.
                if (!player.m_36335_().m_41519_(player.m_21120_(hand).m_41720_())) {
                    int skillType = player.getPersistentData().m_128451_(InternalSkillType);
                    // All three cast flags are cleared first, so at most one request is set per
                    // press. If the charge is too low, nothing is requested.
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillThunderboltCasted, false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSpeedBoostCasted, false);
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillImbueCasted, false);

                    // The client thresholds are strict (over 15, 30 or 60), while the server's
                    // canCastAstrapeSkill accepts values equal to the cost. A type of 0, meaning
                    // nothing has been selected yet, matches no case, so nothing is cast.
                    switch (skillType) {
                        case 1: {
                            if (player.getPersistentData().m_128457_(ChargeTag) > 15.0F) {
                                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillThunderboltCasted, true);
                            }
                            break;
                        }
                        case 2: {
                            if (player.getPersistentData().m_128457_(ChargeTag) > 30.0F) {
                                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSpeedBoostCasted, true);
                            }
                            break;
                        }
                        case 3: {
                            if (player.getPersistentData().m_128457_(ChargeTag) > 60.0F) {
                                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillImbueCasted, true);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Cycles the selected skill: 1 -> 2 -> 3 -> 1
                int skillType = player.getPersistentData().m_128451_(InternalSkillType);
                // An absent type reads as 0, so the first press selects 1: 0 % 3 + 1 = 1, and 3 %
                // 3 + 1 = 1 wraps back.
                skillType = skillType % 3 + 1;
                TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillType, skillType);

                // The three selection flags are reset and then one is set, so exactly one of them
                // matches the new type.
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillThunderbolt, false);
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSpeedBoost, false);
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillImbue, false);

                switch (skillType) {
                    case 1: {
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillThunderbolt, true);
                        break;
                    }
                    case 2: {
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillSpeedBoost, true);
                        break;
                    }
                    case 3: {
                        TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_CTS, player, InternalSkillImbue, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {
        // IS_VALID is set only by onInitiate, so nothing runs on a container that never started on
        // the server.
        if (!(boolean) container.getDataManager().getDataValue(IS_VALID.get())) {
            return;
        }

        // With a weight of 5, forceSync runs on the ticks where the weight is 5, 4, 3 and 2, four
        // runs in all. It stops once the weight reaches 1.
        if ((int) container.getDataManager().getDataValue(SYNC_TAG_TO_KEY_WEIGHT.get()) > 1) {
            forceSync(container);
            int InternalReductor = (int) container.getDataManager().getDataValue(SYNC_TAG_TO_KEY_WEIGHT.get());
            InternalReductor--;
            container.getDataManager().setData(SYNC_TAG_TO_KEY_WEIGHT.get(), InternalReductor);
        }

        // Touching ground clears the accumulated fall height, so a fall only counts if it is
        // unbroken.
        if (container.getExecutor().getOriginal().m_20096_()) {
            if ((float) container.getDataManager().getDataValue(PLAYER_Y_LEVEL.get()) != 0.0f) {
                container.getDataManager().setData(PLAYER_Y_LEVEL.get(), 0.0f);
            }
        }

        // Uses the same colour ranges as the landing impact and is shared by the ability circles
        // below.
        int r = 100 + player.m_217043_().m_188503_(15);
        int g = 200 + player.m_217043_().m_188503_(55);
        int b = 255;

        // The rain-fall impact can only build up when the player has at least 50 charge and is
        // neither sneaking nor in creative mode.
        if ((float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()) >= 50 && !player.m_6144_() && !player.m_7500_()) {
            boolean isInRain = player.m_9236_().m_46758_(player.m_20183_());
            boolean isFallingWithElytra = player.m_21255_();
            // Normal falling needs a downward speed of more than 0.1 blocks per tick while
            // airborne. Gliding with an elytra counts regardless of speed.
            boolean isFallingNormally = player.m_20184_().m_7098_() < -0.1 && !player.m_20096_();

            if (isFallingWithElytra || isFallingNormally) {
                if (isInRain) {
                    // Accumulates the height fallen since the last tick
                    float currentY = (float) player.m_20186_();
                    // On the first tracked tick there is no stored previous height. The delta is
                    // then 0 and only the baseline is recorded.
                    float previousY = container.getDataManager().hasData(PLAYER_PREVIOUS_Y_LEVEL.get())
                            ? (float) container.getDataManager().getDataValue(PLAYER_PREVIOUS_Y_LEVEL.get())
                            : currentY;
                    float delta = previousY - currentY;

                    // Only drops between 0 and 8 blocks per tick add up. Rising, standing still,
                    // or a jump of 8 or more, such as a teleport, is skipped, but the baseline
                    // below still moves. For example, going from Y 100 to 98.5 adds 1.5.
                    if (delta > 0 && delta < 8) {
                        float accumulated = container.getDataManager().hasData(PLAYER_Y_LEVEL.get())
                                ? (float) container.getDataManager().getDataValue(PLAYER_Y_LEVEL.get())
                                : 0.0f;
                        accumulated += delta;
                        container.getDataManager().setData(PLAYER_Y_LEVEL.get(), accumulated);

                        // From 18 blocks fallen onward, 15 arcs are sent every tick. Each joins
                        // two random points 0.5 to 1.0 blocks from the player's vertical axis,
                        // within the player's height around mid-body.
                        if (accumulated >= 18.0f) {
                            Vec3 center = player.m_20182_().m_82520_(0, player.m_20206_() * 0.5D, 0);
                            RandomSource rand = player.m_217043_();
                            for (int i = 0; i < 15; i++) {
                                double angle1 = rand.m_188500_() * 2 * Math.PI;
                                double angle2 = rand.m_188500_() * 2 * Math.PI;
                                double radius = 0.5 + rand.m_188500_() * 0.5;
                                Vec3 offsetA = new Vec3(Math.cos(angle1) * radius, (rand.m_188500_() - 0.5) * player.m_20206_(), Math.sin(angle1) * radius);
                                Vec3 offsetB = new Vec3(Math.cos(angle2) * radius, (rand.m_188500_() - 0.5) * player.m_20206_(), Math.sin(angle2) * radius);
                                Vec3 pos = center.m_82549_(offsetA);
                                Vec3 end = center.m_82549_(offsetB);
                                SLLibraryNetwork.sendToTrackingAndSelf(new STCCircleLightningParticlePacket(pos, end, r, g, b), player);
                            }
                        }

                        // From 30 blocks onward the impact stays armed, and the tag and the
                        // 20-tick, amplifier-10 effect are renewed every tick until landing. The
                        // first-cast tag limits the queued push to once per fall, because landing
                        // clears that tag.
                        if (accumulated >= 30.0f) {
                            container.getDataManager().setData(PLAYER_Y_IMPACT_SKILL.get(), true);
                            boolean isFirst = persistentData.m_128471_(PlayerFallFirstSkillCastTag);
                            TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, PlayerFallSkillCastTag, true);
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 10, false, false, false));
                            if (!isFirst) {
                                persistentData.m_128379_(PlayerFallFirstSkillCastTag, true);
                                // After 21 ticks, and only if the server is still running, 5 is
                                // subtracted from the player's vertical velocity. hurtMarked is
                                // set so the changed motion is sent to the client.
                                SLLCore.queueServerWork(21, () -> {
                                    if (world.m_7654_().m_130010_()) {
                                        player.m_20256_(player.m_20184_().m_82520_(0.0d, -5.0d, 0.0d));
                                        player.f_19864_ = true;
                                    }
                                });
                            }
                        }
                    }
                    // The baseline is updated even when the delta was out of range, so the next
                    // tick measures from the current height.
                    container.getDataManager().setData(PLAYER_PREVIOUS_Y_LEVEL.get(), currentY);
                }
            }
        }

        // A request the server cannot afford, or that is made while the main-hand item is on
        // cooldown, is dropped here. The client sees the flag turn false.
        if (persistentData.m_128471_(InternalSkillThunderboltCasted) && !canCastAstrapeSkill(container, player, 15.0f)) {
            persistentData.m_128379_(InternalSkillThunderboltCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillThunderboltCasted, false);
        }

        // Thunderbolt fires at once instead of starting a buff. The circle appears only when the
        // player is on the ground. The main-hand item then gets the configured cooldown, the
        // animation plays, and 15 charge is spent.
        if (persistentData.m_128471_(InternalSkillThunderboltCasted)) {
            if (player.m_20096_()) {
                spawnElectricCircle(container.getExecutor().getOriginal(), SERVER, container.getExecutor().getOriginal().m_20182_().m_82520_(0, 0.5, 0), 15, 2.0, r, g, b);
            }
            player.getPersistentData().m_128379_(InternalSkillThunderboltCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillThunderboltCasted, false);
            player.m_36335_().m_41524_(player.m_21205_().m_41720_(), CataclysmConfigRedirector.AstrapeCooldown());
            patchPlayer.playAnimationSynchronized(AstrapeAnimations.ASTRAPE_EIKON, 0.0f);
            float actualCharge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
            float newCharge = actualCharge - 15.0f;
            container.getDataManager().setData(ASTRAPE_CHARGE_VALUE.get(), newCharge);
            TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ChargeTag, (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()));
        }

        // While a boost is already running, a new request is neither dropped here nor spent below.
        // It stays in the tag until the boost ends and is checked again then.
        if (persistentData.m_128471_(InternalSkillSpeedBoostCasted) && !persistentData.m_128471_(SpeedBoostExecution)
                && !canCastAstrapeSkill(container, player, 30.0f)) {
            persistentData.m_128379_(InternalSkillSpeedBoostCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillSpeedBoostCasted, false);
        }

        if (persistentData.m_128471_(InternalSkillSpeedBoostCasted)) {
            if (!persistentData.m_128471_(SpeedBoostExecution)) {
                if (player.m_20096_()) {
                    spawnElectricCircle(container.getExecutor().getOriginal(), SERVER, container.getExecutor().getOriginal().m_20182_().m_82520_(0, 0.5, 0), 15, 2.0, r, g, b);
                }
                player.getPersistentData().m_128379_(InternalSkillSpeedBoostCasted, false);
                // 1600 ticks is 80 seconds at 20 ticks per second. The countdown itself happens in
                // the SpeedBoostExecution block below.
                player.getPersistentData().m_128405_(SpeedBoostExecutionCount, 1600);
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, SpeedBoostExecution, true);
                float actualCharge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
                float newCharge = actualCharge - 30.0f;
                container.getDataManager().setData(ASTRAPE_CHARGE_VALUE.get(), newCharge);
                TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ChargeTag, (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()));
            }
        }

        if (persistentData.m_128471_(InternalSkillImbueCasted) && !persistentData.m_128471_(ImbueExecution)
                && !canCastAstrapeSkill(container, player, 60.0f)) {
            persistentData.m_128379_(InternalSkillImbueCasted, false);
            STCFocalTagSyncSender.sendBoolean(player, InternalSkillImbueCasted, false);
        }

        if (persistentData.m_128471_(InternalSkillImbueCasted)) {
            if (!persistentData.m_128471_(ImbueExecution)) {
                if (player.m_20096_()) {
                    spawnElectricCircle(container.getExecutor().getOriginal(), SERVER, container.getExecutor().getOriginal().m_20182_().m_82520_(0, 0.5, 0), 15, 2.0, r, g, b);
                }
                player.getPersistentData().m_128379_(InternalSkillImbueCasted, false);
                // 1200 ticks gives a 60-second imbue. ICD is stopped at the moment of casting, and
                // the imbue block below keeps it stopped.
                player.getPersistentData().m_128405_(ImbueExecutionCount, 1200);
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ImbueExecution, true);

                float actualCharge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
                float newCharge = actualCharge - 60.0f;
                container.getDataManager().setData(ASTRAPE_CHARGE_VALUE.get(), newCharge);
                TagSyncSender.sendFloat(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ChargeTag, (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()));
                ICD.Protocol.STOP.execute(player);
            }
        }

        // Each tick takes one off the count and adds the modifier if it is missing. The modifier
        // therefore survives anything that removes it mid-buff. When the tick counts 1600 down to
        // 0, the next tick removes the modifier and clears the flag.
        if (persistentData.m_128471_(SpeedBoostExecution)) {
            if (persistentData.m_128451_(SpeedBoostExecutionCount) > 0) {
                int BuffTime = persistentData.m_128451_(SpeedBoostExecutionCount);
                BuffTime--;
                persistentData.m_128405_(SpeedBoostExecutionCount, BuffTime);
                STCFocalTagSyncSender.sendInt(player, SpeedBoostExecutionCount, BuffTime);
                if (!Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22109_(SPEED_MODIFIER)) {
                    Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22125_(SPEED_MODIFIER);
                }
            } else {
                player.getPersistentData().m_128379_(SpeedBoostExecution, false);
                STCFocalTagSyncSender.sendBoolean(player, SpeedBoostExecution, false);
                Objects.requireNonNull(player.m_21051_(Attributes.f_22279_)).m_22130_(SPEED_MODIFIER);
            }
        }

        // The count is decremented and synced every tick. A count of 1200 gives 1200 imbued ticks
        // before the end branch runs.
        if (persistentData.m_128471_(ImbueExecution)) {
            if (persistentData.m_128451_(ImbueExecutionCount) > 0) {
                int BuffTime = persistentData.m_128451_(ImbueExecutionCount);
                BuffTime--;
                TagSyncSender.sendInt(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ImbueExecutionCount, BuffTime);

                ItemStack handedItem = player.m_21205_();
                // VOLT is applied each tick, but only to a main-hand item whose Epic Fight
                // capability has this same skill instance as its passive. Swapping to another
                // weapon does not imbue that weapon.
                EpicFightCapabilities.getItemCapability(handedItem).ifPresent(capabilityItem -> {
                    if (!capabilityItem.isEmpty() && capabilityItem.getPassiveSkill() == this) {
                        ElementsType.setElementalValue(handedItem, ElementsType.VOLT);
                    }
                });

                if (ICD.Protocol.IS_ENABLE.get(player)) {
                    ICD.Protocol.STOP.execute(player);
                }
            } else {
                // At the end only the item now in the main hand loses its element, and ICD starts
                // again.
                TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.SAVE_AND_STC, player, ImbueExecution, false);
                ElementsType.removeElementalValue(player.m_21205_());

                ICD.Protocol.START.execute(player);
            }
        } else if (persistentData.m_128451_(ImbueExecutionCount) <= 0) {
            ElementsType.removeElementalValue(player.m_21205_());
            ElementsType.removeElementalValue(player.m_21205_());
            ICD.Protocol.START.execute(player);
        }
    }

    /**
     * Shared by the three ability checks. The charge must be at least the cost, so exactly 15 is
     * enough for a thunderbolt, and the main-hand item must not be on cooldown.
     */
    private boolean canCastAstrapeSkill(SkillContainer container, ServerPlayer player, float cost) {
        float charge = (float) container.getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get());
        return charge >= cost && !player.m_36335_().m_41519_(player.m_21205_().m_41720_());
    }

    @Override
    public boolean implementIdleAnimations() {
        return true;
    }

    @Override
    public void IdleAnimations(SkillDataManager skillData, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {
        // The counter rises by one each tick until it reaches the threshold. The threshold is 240
        // ticks when the first-idle flag is set, and otherwise 240 * 2.875 = 690.
        final int IDLE_ANIMATION_THRESHOLD = 240;
        final int counter = (int) skillData.getDataValue(CA_IDLE_ANIMATIONS.get());
        final int FINAL_IDLE_ANIMATION_THRESHOLD = persistentData.m_128471_(AstrapeIdleAnimationFirst) ? IDLE_ANIMATION_THRESHOLD : ((int) (IDLE_ANIMATION_THRESHOLD * 2.875));
        if (counter >= FINAL_IDLE_ANIMATION_THRESHOLD) {
            // When the threshold is reached there is a 58 percent chance to try an animation.
            // Otherwise the counter drops to 85 percent, for example 690 becomes 586, so another
            // roll comes sooner than a full cycle.
            double chance = Math.random();
            if (chance < 0.58d) {
                List<AssetAccessor<? extends StaticAnimation>> animations = astrapeIdleAnimations;
                int size = animations.size();
                // The size check avoids calling nextInt with a bound of zero. The counter is then
                // left at the threshold, and every later tick returns here again.
                if (size == 0) return;
                AssetAccessor<? extends StaticAnimation> current = patchPlayer.getServerAnimator().animationPlayer.getRealAnimation();
                int randomIndex = player.m_217043_().m_188503_(size);
                AssetAccessor<? extends StaticAnimation> selected = animations.get(randomIndex);
                // If the pick is already playing, nothing is replayed and only the counter
                // restarts from 0.
                if (selected.equals(current)) {
                    resetIdleData(skillData, patchPlayer, player, 0);
                } else {
                    if (!persistentData.m_128471_(AstrapeIdleAnimationFirst)) {
                        persistentData.m_128379_(AstrapeIdleAnimationFirst, true);
                    }
                    // The client is told to start its idle shader effect before the animation is
                    // played in sync.
                    TagSyncSender.sendBoolean(TagSyncSender.SyncMethod.STC, player, AstrapeIdleClientShaderEffect, true);
                    resetIdleData(skillData, patchPlayer, player, 0);
                    patchPlayer.playAnimationSynchronized(selected, 0.15f);
                }
            } else {
                resetIdleData(skillData, patchPlayer, player, (int) (counter * 0.85f));
            }
        } else {
            skillData.setData(CA_IDLE_ANIMATIONS.get(), counter + 1);
        }

    }

    /**
     * Always clears the first-idle flag if it is set, then stores the given counter value. Calls
     * with 0 restart the wait, and IdleAnimations passes 85 percent of the counter to shorten it.
     */
    public void resetIdleData(SkillDataManager skillData, PlayerPatch<?> patchPlayer, ServerPlayer player, int resetValue) {
        CompoundTag persistentData = player.getPersistentData();
        if (persistentData.m_128471_(AstrapeIdleAnimationFirst)) {
            persistentData.m_128379_(AstrapeIdleAnimationFirst, false);
        }
        skillData.setData(CA_IDLE_ANIMATIONS.get(), resetValue);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean shouldDraw(SkillContainer container) {
        Player player = container.getExecutor().getOriginal();
        CompoundTag persistentData = player.getPersistentData();
        float chargeTag = persistentData.m_128457_(ChargeTag);
        return chargeTag > 0;
    }

    @Override
    public void drawTextureOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container,
                             GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {
        // Layout is relative to the configured hub origin. The charge animation, cycled with 20 as
        // getAnimatedTextures' argument, sits at the origin. The icon row sits 37 pixels above it,
        // and the selected-ability icon is 31 pixels to the right of that row.
        final int linealSpacingInX = 31;
        final int lineSpacingInY = -37;
        int hubX = (int) x + AstrapeConfigFile.getAstrapePassiveRenderX();
        int hubY = (int) y + AstrapeConfigFile.getAstrapePassiveRenderY();
        renderDefaultImagen(getAnimatedTextures(CHARGE_FRAMES, 20), hubX, hubY, guiGraphics);
        renderDefaultImagen(MICHANI, hubX, hubY + lineSpacingInY, guiGraphics);
        // The texture is looked up by the selected type, which is 0 until the player first cycles
        // the selection.
        renderDefaultImagen(AstrapeSkillTextures(player.getPersistentData().m_128451_(InternalSkillType)), hubX + linealSpacingInX, hubY + lineSpacingInY, guiGraphics);
    }

    @Override
    public void drawInfoOnGui(BattleModeGui gui, PlayerPatch<?> playerPatch, Player player, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTicks, CompoundTag persistentData) {
        final int linealSpacingInX = 31;
        final int lineSpacingInY = -37;

        int hubX = (int) x + AstrapeConfigFile.getAstrapeTextRenderX();
        int hubY = (int) y + AstrapeConfigFile.getAstrapeTextRenderY();

        // Divides by 100 and multiplies by 100 again, so a charge of 42.5 shows as "42.5%". A
        // charge of 0 or less draws no text.
        float chargeTag = persistentData.m_128457_(ChargeTag);

        if (chargeTag > 0) {
            float renderChargeState = chargeTag / 100.0f;
            String formatted = String.format("%.1f%%", renderChargeState * 100.0f);
            EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formatted, hubX, hubY);
        }
        // SpeedTag holds the bonus written by onAttackSpeed, so a tag of 0.175 gives a level of
        // 1.175 and shows about "17.5%". An absent tag shows "0.0%".
        float speedLevel = player.getPersistentData().m_128457_(SpeedTag) + 1.0f;
        float bonusSpeed = (speedLevel - 1.0f) * 100.0f;
        String formattedSpeed = String.format("%.1f%%", bonusSpeed);
        EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, formattedSpeed, hubX, hubY + lineSpacingInY);
        String skillTypeName = AstrapeSkillNames(player.getPersistentData().m_128451_(InternalSkillType));
        EFOverlaysUtilities.renderTextCentered(gui, guiGraphics, skillTypeName, hubX + linealSpacingInX, hubY + lineSpacingInY);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void onScreen(LocalPlayerPatch playerPatch, float screenWidth, float screenHeight) {
        Player player = playerPatch.getOriginal();
        CompoundTag data = player.getPersistentData();

        // The fall-impact overlay takes priority at 0.5 alpha. The imbue overlay at 0.25 alpha
        // shows only when no impact is armed and imbue ticks remain.
        if (data.m_128471_(PlayerFallSkillCastTag)) {
            renderElectriclay(screenWidth, screenHeight, 0.5f, Electriclay -> {
                RenderSystem.setShaderTexture(0, Electriclay);
            });
        } else if (data.m_128457_(ImbueExecutionCount) > 0.0f) {
            renderElectriclay(screenWidth, screenHeight, 0.25f, Electriclay -> {
                RenderSystem.setShaderTexture(0, Electriclay);
            });
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderElectriclay(float screenWidth, float screenHeight, float alpha, OverlaysUtilities.AnimatedRenderCall renderEntry) {
        // The colour's alpha sets how strongly the overlay tints the screen. It must be set before
        // drawing, because the position-texture shader multiplies by it.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        // The callback binds the current animation frame to texture unit 0 before the quad is
        // built, so the quad samples that frame.
        renderEntry.render(getAnimatedTextures(ELECTRICLAY, 20));

        RenderSystem.enableBlend();
        RenderSystem.disableDepthTest();
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        RenderSystem.blendFunc(770, 771);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder bb = tess.m_85915_();

        // The four corners cover the whole screen in GUI units, with UVs 0 to 1, so one frame
        // stretches over the full screen.
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        bb.m_5483_(0.0D, 0.0D, 0.0D).m_7421_(0.0F, 0.0F).m_5752_();
        bb.m_5483_(0.0D, screenHeight, 0.0D).m_7421_(0.0F, 1.0F).m_5752_();
        bb.m_5483_(screenWidth, screenHeight, 0.0D).m_7421_(1.0F, 1.0F).m_5752_();
        bb.m_5483_(screenWidth, 0.0D, 0.0D).m_7421_(1.0F, 0.0F).m_5752_();
        tess.m_85914_();
        // The colour is reset to opaque white so later GUI draws are not left semi-transparent.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
