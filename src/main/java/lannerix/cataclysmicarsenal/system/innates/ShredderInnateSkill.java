/*
 * Runs a weapon's innate skill as a chain of sawing attacks. Activation on the server plays the
 * impact animation, sends a pulse particle to nearby clients, grants a short stun immunity and
 * then hands over to the base skill. When the impact animation reaches recovery, the first entity
 * it hit picks the next move: tagged light targets get the vertical follow-up, all others the
 * lateral one. Non-lethal impact hits play a sound, and kills during the vertical follow-up add
 * resource to the skill and trigger a cut burst. Property sets 0, 1 and 2 belong to impact,
 * lateral and vertical in both the tooltip and the animation registration, so their order must
 * stay aligned.
 */
package lannerix.cataclysmicarsenal.system.innates;

import com.github.L_Ender.cataclysm.init.ModParticle;
import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.ShredderAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;
import lannerix.cataclysmicarsenal.system.functions.ShredderFunctions;
import lannerix.sl.epicfight.events.EFPlayerAnimationEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAnimationPhaseEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDeathEFSkillEvent;
import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.registry.SLLibraryNetwork;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.effect.EpicFightMobEffects;

public class ShredderInnateSkill extends WeaponInnateSkill implements
        IOnAnimationPhaseEFSkillEvent,
        IOnLivingDamageEFSkillEvent,
        IOnLivingDeathEFSkillEvent {

    /**
     * The three animations the skill plays itself; the event handlers compare against the
     * ShredderAnimations constants directly instead of these fields.
     */
    private final AssetAccessor<? extends AttackAnimation> VerticalSawing        = ShredderAnimations.SHREDDER_VERTICAL;
    private final AssetAccessor<? extends AttackAnimation> LateralSawing         = ShredderAnimations.SHREDDER_LATERAL;
    private final AssetAccessor<? extends AttackAnimation> ImpactSawing          = ShredderAnimations.SHREDDER_IMPACT;

    public ShredderInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) {super(builder);}

    @Override
    public String putCaller() {
        // Same namespace that is used below to build the low_weight entity tag.
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.SHREDDER.getRegistryName();
    }

    @Override
    public void onRecoveryAnimationEvent(EFPlayerAnimationEvent.AnimationEvent recoveryEvent, SkillContainer container) {
        // Only the impact animation leads to a follow-up; recovery of any other animation is
        // ignored.
        if(ShredderAnimations.SHREDDER_IMPACT.equals(recoveryEvent.getAnimationAccessor())) {
            List<LivingEntity> hurtEntities = recoveryEvent.getPlayerPatch().getCurrentlyActuallyHitEntities();
            AnimationPlayer animationPlayer = recoveryEvent.getPlayerPatch().getServerAnimator().getPlayerFor(null);
            // Only the first entity in the hit list counts, and it must pass the m_6084_ check; an
            // empty list or a missing animation player leaves the skill ending after the impact.
            if (!hurtEntities.isEmpty() && hurtEntities.get(0).m_6084_() && animationPlayer != null) {
                LivingEntity primaryTarget = hurtEntities.get(0);
                // The tag key is rebuilt on every call, under the same namespace as putCaller.
                ResourceLocation lowWeightTagId = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "low_weight");
                TagKey<EntityType<?>> lowWeightTag = TagKey.m_203882_(Registries.f_256939_, lowWeightTagId);

                // Light targets get the vertical follow-up, everything else the lateral one
                if (primaryTarget.m_6095_().m_204039_(lowWeightTag)) {
                    container.getExecutor().playAnimationSynchronized(VerticalSawing, 0.0F);
                } else {
                    container.getExecutor().playAnimationSynchronized(LateralSawing, 0.0F);
                }
                // Empties the list the choice was read from, so later checks start without the
                // impact's targets.
                recoveryEvent.getPlayerPatch().getCurrentlyActuallyHitEntities().clear();
            }
        }
    }

    @Override
    public void onDealPlayerDamageEvent(LivingDamageEvent postEvent, SkillContainer container) {
        Player player = container.getServerExecutor().getOriginal();
        Level level = player.m_9236_();
        AssetAccessor<? extends DynamicAnimation> animation = container.getExecutor().getServerAnimator().animationPlayer.getAnimation();

        // The sound needs the impact animation to be current and a damage amount no greater than
        // the target's m_21223_ value: 8 damage against 10 plays it, 12 against 10 does not, and
        // an exact 10 still plays it.
        if (!(postEvent.getAmount() > postEvent.getEntity().m_21223_()) && ShredderAnimations.SHREDDER_IMPACT.equals(animation)) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), CataclysmicArsenalRegistrySounds.SHREDDER_SKILL.get(), SoundSource.PLAYERS, 1.0F, 0.8F);
        }
    }

    @Override
    public void onLivingKillEvent(LivingDeathEvent event, SkillContainer container) {
        Player player = container.getServerExecutor().getOriginal();
        Level level = player.m_9236_();
        AssetAccessor<? extends DynamicAnimation> animation = container.getExecutor().getServerAnimator().animationPlayer.getAnimation();

        // Only kills made while the vertical follow-up is the current animation count; kills in
        // the impact or lateral phases change nothing.
        if (ShredderAnimations.SHREDDER_VERTICAL.equals(animation)) {
            // The attribute value is truncated to a whole number, so 12.7 attack damage adds 12.
            int damage = (int) player.m_21133_(Attributes.f_22281_);
            EpicFightCapabilities.getUnparameterizedEntityPatch(player, ServerPlayerPatch.class).ifPresent(serverPlayerPatch -> {
                serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                // Adds the truncated damage to the container's current resource and syncs the new
                // value; this happens only when the player patch is present.
                container.getSkill().setConsumptionSynchronize(container, container.getResource() + damage);
            });

            // The burst runs on every vertical-phase kill, even when the patch lookup finds
            // nothing.
            ShredderFunctions.ShredderCutBurst(player, level, event.getEntity());
        }
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        // The animation starts first with a 0.1 transition, before the particle and the effect.
        container.getExecutor().playAnimationSynchronized(ImpactSawing, 0.1F);
        Player caster = container.getExecutor().getOriginal();
        // Particle at the caster's position with zero velocity, sent to clients tracking the
        // caster and to the caster.
        STCParticlePacket stcParticlePacket = new STCParticlePacket(
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                0D, 0D, 0D,
                ModParticle.EM_PULSE.get()
        );
        SLLibraryNetwork.sendToTrackingAndSelf(stcParticlePacket, caster);
        // 45 ticks of stun immunity, about 2.25 seconds at 20 ticks per second, amplifier 0, with
        // all three display flags off.
        caster.m_7292_(new MobEffectInstance(EpicFightMobEffects.STUN_IMMUNITY.get(), 45, 0, false, false, false));
        // The base class runs last, after the animation, particle and effect.
        super.executeOnServer(container, args);
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemStack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        List<Object> tooltipArgs = Lists.newArrayList();
        String translatableText = this.getTranslationKey();
        // Skill name in bold red followed by the consumption in gray with no decimals, so 40.0
        // shows as " [40]".
        list.add(Component.m_237115_(translatableText).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD).m_7220_(Component.m_237113_(String.format(" [%.0f]", this.consumption)).m_130940_(ChatFormatting.GRAY)));
        // The description key is the name key plus ".tooltip", given an empty argument list.
        list.add(Component.m_237110_(translatableText + ".tooltip", tooltipArgs.toArray(new Object[0])).m_130940_(ChatFormatting.DARK_GRAY));

        // Indices 0 to 2 must match the phase each map is attached to in
        // registerPropertiesToAnimation.
        this.generateTooltipforPhase(list, itemStack, cap, playerCap, this.properties.get(0), "Saw Impact:");
        this.generateTooltipforPhase(list, itemStack, cap, playerCap, this.properties.get(1), "Electro-Eviscerator Horizontal:");
        this.generateTooltipforPhase(list, itemStack, cap, playerCap, this.properties.get(2), "Electro-Eviscerator Vertical:");

        return list;
    }

    @Override
    public WeaponInnateSkill registerPropertiesToAnimation() {
        // Each property map goes to the first phase of its animation; the properties list needs at
        // least three entries, or these lookups fail.
        ImpactSawing.get().phases[0].addProperties(this.properties.get(0).entrySet());
        LateralSawing.get().phases[0].addProperties(this.properties.get(1).entrySet());
        VerticalSawing.get().phases[0].addProperties(this.properties.get(2).entrySet());

        return this;
    }
}
