/*
 * Runs a chargeable weapon innate skill that picks between two attacks by how long it was held.
 * startHolding plays the charging animation. While the skill is held, onMovementInputEvent scales
 * the client's movement input down as charge grows. On the side that passes its level-flag check,
 * updateContainer copies the charging ticks into CA_CHARGING_POWERS each update and advances a
 * 0–25 counter that plays a numbered electricity sound every fifth step. When holding ends,
 * onStopHolding reads that stored charge to choose NEFELI or KATAIGIS, and then cancels the skill.
 */
package lannerix.cataclysmicarsenal.system.innates;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.AstrapeAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.sl.epicfight.client.events.EFMovementInputEvent;
import lannerix.sl.epicfight.math.ValueModifierUtil;
import lannerix.sl.epicfight.skills.interfaces.movement.IOnMovementInputEFSkillEvent;
import lannerix.sl.library.util.helper.sound.SoundHelper;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.modules.ChargeableSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class AstrapeInnateSkill extends WeaponInnateSkill implements ChargeableSkill, IOnMovementInputEFSkillEvent
{
    public static final ResourceLocation IonizedAmbiente = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "ionized_ambiente_post_electrichelix");
    public static final ResourceLocation ElectricHelix = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "electric_helix");
    public static final ResourceLocation SuperLightningImpact = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "super_lightning_impact_cas");
    /**
     * Both constants are 5, so the counter in updateContainer passes both modulo checks on 5, 10,
     * 15, 20 and 25 and plays one sound on each.
     */
    private static final int END_RUN_TIME = 5;
    private static final int RUN_TIME_INSTANCE = 5;
    /**
     * startHolding starts the charging animation and resetHolding stops it; onStopHolding chooses
     * between the two attacks below.
     */
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> chargingAnimation = AstrapeAnimations.BIKERAVNIA_CHARGING;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> attackAnimationHighCharge = AstrapeAnimations.KATAIGIS;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> attackAnimationLowCharge = AstrapeAnimations.NEFELI;

    public AstrapeInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder)
    {
        super(builder);
    }


    @Override
    public String putCaller()
    {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill()
    {
        return CataclysmicArsenalRegistrySkills.ASTRAPE.getRegistryName();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void onMovementInputEvent(EFMovementInputEvent.InputEvent movementInput, SkillContainer container)
    {
        // Everything here applies only while this skill is being held, so sprint is cancelled
        // again on every input event during the hold.
        if (container.getExecutor().isHoldingSkill(this))
        {
            movementInput.getPlayer().m_6858_(false);
            ((LocalPlayer)(movementInput.getPlayer())).f_108583_ = -1;
            ControlEngine.setSprintingKeyStateNotDown();

            Input input = movementInput.getInput();
            if (container.getExecutor() != null && input != null)
            {
                // Charge is measured against 30 ticks, not against the charge limits. At 15 ticks
                // progress is 0.5 and slowFactor is 0.6; at the allowed maximum of 25 ticks
                // progress is about 0.833 and slowFactor about 0.333.
                float chargeProgress = container.getExecutor().getSkillChargingTicks() / 30.f;
                float slowFactor = 1.0f - (0.8f * chargeProgress);

                input.f_108566_ *= slowFactor;
                input.f_108567_ *= slowFactor;

                // slowFactor drops below 0.5 once progress exceeds 0.625, which is from tick 19
                // on. At 25 ticks f_108566_ ends up at 0.333 × 0.7 ≈ 0.233 of its input, while
                // f_108567_ stays at 0.333.
                if (slowFactor < 0.5f)
                {
                    input.f_108566_ *= 0.7f;
                }
            }
        }
    }

    @Override
    public void updateContainer(SkillContainer container)
    {
        super.updateContainer(container);

        // This uses the same level-flag check as onStopHolding, so the charge read there is the
        // value written here.
        if(!container.getExecutor().getOriginal().m_9236_().f_46443_)
        {
            if (container.getExecutor().isHoldingSkill(this))
            {
                // The live tick count is copied on every held update, so onStopHolding still has
                // the last charge after the hold is released.
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.CA_CHARGING_POWERS.get(),container.getExecutor().getSkillChargingTicks());
                // The first held update only raises the flag; the counter begins advancing on the
                // update after.
                if (!container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_BOOLEAN.get()))
                {
                    container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_BOOLEAN.get(),true);
                }
                else
                {
                    ServerPlayer player = container.getServerExecutor().getOriginal();
                    // setDataF replaces the stored counter with the lambda's result. Below 25 the
                    // counter grows by one. At 25, or at any value outside 0–24, the lambda drops
                    // the flag and returns 0. The next held update then re-arms the flag, so the
                    // 25-step cycle repeats for as long as the hold lasts.
                    container.getDataManager().setDataF(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_INTEGER.get(),(counter ->
                    {

                        if(counter != 0 && counter % END_RUN_TIME == 0)
                        {
                            if(counter % RUN_TIME_INSTANCE == 0)
                            {
                                // every fifth tick plays the next sound of the series (five_tick_electricity_1 .. _5)
                                int soundIndex = counter / RUN_TIME_INSTANCE;
                                // Trace: counter 15 gives soundIndex 3 and path
                                // five_tick_electricity_3; counter 25 plays _5 just before the
                                // reset to 0.
                                String instanceSoundPath = "five_tick_electricity_" + soundIndex;

                                ResourceLocation localSoundPath = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal",instanceSoundPath);
                                SoundHelper.PlaySound(localSoundPath,player,container.getServerExecutor().getOriginal().m_284548_(),1.5f, 1.f);
                            }
                        }

                        if (counter >= 0 && counter < 25)
                        {
                            return counter + 1;
                        }
                        else
                        {
                            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_BOOLEAN.get(),false);

                            return 0;
                        }
                    }));
                }
            }
            else if (container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_BOOLEAN.get()))
            {
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_BOOLEAN.get(),false);
                container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.RECURSIVE_RUNNER_INTEGER.get(),0);
            }
        }
    }

    @Override
    public WeaponInnateSkill registerPropertiesToAnimation()
    {
        // Only the high-charge animation receives the first property map, on every one of its
        // phases. properties must hold at least one entry, or get(0) throws.
        AttackAnimation anim = this.attackAnimationHighCharge.get();

        for(AttackAnimation.Phase phase : anim.phases)
        {
            phase.addProperties(this.properties.get(0).entrySet());
        }

        return this;
    }

    @Override
    public int getAllowedMaxChargingTicks()
    {
        // The three limits are 25, 23 and 13. onStopHolding subtracts 3 from the minimum and 2
        // from the maximum, which gives thresholds of 10 and 21.
        return 25;
    }

    @Override
    public int getMaxChargingTicks()
    {
        return 23;
    }

    @Override
    public int getMinChargingTicks()
    {
        return 13;
    }

    @Override
    public void startHolding(SkillContainer container)
    {
        PlayerPatch<?> caster = container.getExecutor();
        // requireNonNull throws NullPointerException when the animator has no player for the null
        // layer, so charging cannot start without one.
        AssetAccessor<? extends StaticAnimation> currentPlaying = Objects.requireNonNull(caster.getAnimator().getPlayerFor(null)).getRealAnimation();

        // Only a main-frame animation is stopped first; any other animation keeps playing under
        // the charging animation.
        if (currentPlaying.get().isMainFrameAnimation())
        {
            caster.stopPlaying(currentPlaying);
        }

        caster.playAnimationSynchronized(this.chargingAnimation, 0.f);
    }

    @Override
    public void resetHolding(SkillContainer container)
    {
        PlayerPatch<?> caster = container.getExecutor();
        // On the logical client the animator alone stops the charging animation; otherwise the
        // call goes through the patch's stopPlaying.
        if ( caster.isLogicalClient())
            caster.getAnimator().stopPlaying(this.chargingAnimation);
        else
            caster.stopPlaying(this.chargingAnimation);
    }

    @Override
    public void onStopHolding(SkillContainer container, SPSkillExecutionFeedback feedbackPacket)
    {
        PlayerPatch<?> caster = container.getExecutor();

        if (!caster.getOriginal().m_9236_().f_46443_)
        {
            int charge = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CA_CHARGING_POWERS.get());

            // The low attack is chosen for a stored charge from 10 to 20. Anything else, including
            // a charge of 9 or less, plays the high attack. Example: charge 15 plays NEFELI, while
            // 22 or 5 plays KATAIGIS.
            if (charge >= this.getMinChargingTicks() - 3 && charge < this.getMaxChargingTicks() - 2)
            {
                caster.playAnimationSynchronized(this.attackAnimationLowCharge, 0.05F);
            }
            else
            {
                caster.playAnimationSynchronized(this.attackAnimationHighCharge, 0.05F);
            }
        }

        // cancelOnServer runs on both sides, after the animation choice.
        this.cancelOnServer(container, null);
    }

    @Override
    public KeyMapping getKeyMapping()
    {
        return EpicFightKeyMappings.WEAPON_INNATE_SKILL;
    }

    @Override
    public void holdTick(SkillContainer container)
    {
        // Names the ChargeableSkill default explicitly so holding ticks use the interface's
        // charging logic.
        ChargeableSkill.super.holdTick(container);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerpatch)
    {
        List<Component> list = Lists.newArrayList();
        List<Object> tooltipArgs = Lists.newArrayList();
        String translatableText = this.getTranslationKey();

        // The five arguments fill the translation's placeholders by position. Each is a red number
        // from getTotalValue on a zero adder with base 10, 4, 4, 20 and 25. The third and fifth
        // also get a percent-of-maximum-health suffix.
        tooltipArgs.add(String.valueOf(ChatFormatting.RED) + ItemStack.f_41584_.format(ValueModifierUtil.getTotalValue(ValueModifier.adder(0),10.f)));
        tooltipArgs.add(String.valueOf(ChatFormatting.RED) + ItemStack.f_41584_.format(ValueModifierUtil.getTotalValue(ValueModifier.adder(0),4.f)));
        tooltipArgs.add(String.valueOf(ChatFormatting.RED) + ItemStack.f_41584_.format(ValueModifierUtil.getTotalValue(ValueModifier.adder(0),4.f)) + "% of their maximum health");
        tooltipArgs.add(String.valueOf(ChatFormatting.RED) + ItemStack.f_41584_.format(ValueModifierUtil.getTotalValue(ValueModifier.adder(0),20.f)));
        tooltipArgs.add(String.valueOf(ChatFormatting.RED) + ItemStack.f_41584_.format(ValueModifierUtil.getTotalValue(ValueModifier.adder(0),25.f)) + "% of their maximum health");

        // The title is the translation key in bold aqua, followed by the consumption rounded to no
        // decimals in white; 30.0 shows as " [30]".
        list.add(
                Component.m_237115_(translatableText).m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD).m_7220_
                (Component.m_237113_(String.format(" [%.0f]", this.consumption))
                .m_130940_(ChatFormatting.WHITE))
        );
        list.add(
                Component.m_237110_(translatableText + ".tooltip",tooltipArgs.toArray(new Object[0])).m_130940_(ChatFormatting.DARK_GRAY)
        );

        return list;
    }
}
