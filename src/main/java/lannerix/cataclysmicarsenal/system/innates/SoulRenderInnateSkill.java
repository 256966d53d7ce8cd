/*
 * Splits a held innate skill across three callbacks and one piece of skill data. startHolding
 * plays the charging loop. While the key is held, updateContainer on the server copies the
 * executor's charging ticks into CA_CHARGING_POWERS each tick. On release, onStopHolding reads
 * that stored value, plays one of three attacks, resets the data to zero and cancels the skill.
 * resetHolding only stops the charging animation, and registerPropertiesToAnimation gives all
 * three attacks the skill's first property set.
 */
package lannerix.cataclysmicarsenal.system.innates;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.SoulRenderAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.modules.ChargeableSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Weapon innate skill charged by holding the key, like Astrape's: the charging animation plays
 * while held, and on release the stored charge picks the attack: a short charge casts Soul Wrath,
 * a middle one Soul Fields (with its ambient sound), a full one Soul Surge.
 */
public class SoulRenderInnateSkill extends WeaponInnateSkill implements ChargeableSkill {
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> chargingAnimation = SoulRenderAnimations.SOUL_RENDER_CHARGING;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> lowChargeAttack = SoulRenderAnimations.SOUL_WRATH;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> midChargeAttack = SoulRenderAnimations.SOUL_FIELDS;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> highChargeAttack = SoulRenderAnimations.SOUL_SURGE;

    public SoulRenderInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) {
        super(builder);
    }

    /**
     * While held, the server keeps the charged ticks in the skill data.
     */
    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        // Only the server writes, and only while the key is held, so the value left after release
        // is the count from the last held tick, which onStopHolding reads; a hold of 18 ticks
        // leaves 18.
        if (!container.getExecutor().isLogicalClient() && container.getExecutor().isHoldingSkill(this)) {
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.CA_CHARGING_POWERS.get(), container.getExecutor().getSkillChargingTicks());
        }
    }

    @Override
    public WeaponInnateSkill registerPropertiesToAnimation() {
        // Every phase of all three attacks gets the same first property map, so properties must
        // hold at least one entry; any later entries are not used here.
        for (AnimationManager.AnimationAccessor<? extends AttackAnimation> attack : java.util.List.of(lowChargeAttack, midChargeAttack, highChargeAttack)) {
            for (AttackAnimation.Phase phase : attack.get().phases) {
                phase.addProperties(this.properties.get(0).entrySet());
            }
        }
        return this;
    }

    @Override
    public int getAllowedMaxChargingTicks() {
        return 25;
    }

    /**
     * This value and the minimum below are the release thresholds. A stored charge under 13 gives
     * Soul Wrath, 13 to 22 gives Soul Fields, and 23 or more gives Soul Surge, so 12 picks Wrath,
     * 13 picks Fields and 23 picks Surge.
     */
    @Override
    public int getMaxChargingTicks() {
        return 23;
    }

    @Override
    public int getMinChargingTicks() {
        return 13;
    }

    @Override
    public void startHolding(SkillContainer container) {
        container.getExecutor().playAnimationSynchronized(this.chargingAnimation, 0.0F);
    }

    @Override
    public void resetHolding(SkillContainer container) {
        PlayerPatch<?> caster = container.getExecutor();
        // Each side stops the charging animation its own way: the client through its animator
        // directly, the server through the patch.
        if (caster.isLogicalClient())
            caster.getAnimator().stopPlaying(this.chargingAnimation);
        else
            caster.stopPlaying(this.chargingAnimation);
    }

    @Override
    public void onStopHolding(SkillContainer container, SPSkillExecutionFeedback feedbackPacket) {
        PlayerPatch<?> caster = container.getExecutor();

        if (!caster.isLogicalClient()) {
            int charge = container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CA_CHARGING_POWERS.get());

            if (charge < this.getMinChargingTicks()) {
                caster.playAnimationSynchronized(this.lowChargeAttack, 0.05F);
            } else if (charge < this.getMaxChargingTicks()) {
                // The cast holds because this branch runs only on the logical server; the sound
                // plays at the player's position before the attack starts.
                ServerPlayer player = (ServerPlayer) caster.getOriginal();
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        CataclysmicArsenalRegistrySounds.INNATE_SKILL_SOUL_FIELDS_AMBIENTE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                caster.playAnimationSynchronized(this.midChargeAttack, 0.05F);
            } else {
                caster.playAnimationSynchronized(this.highChargeAttack, 0.05F);
            }
            // Cleared so the next release cannot reuse this value if a later hold ends before
            // updateContainer writes again.
            container.getDataManager().setData(CataclysmicArsenalRegistrySkillDataKeys.CA_CHARGING_POWERS.get(), 0);
        }

        this.cancelOnServer(container, null);
    }

    @Override
    public KeyMapping getKeyMapping() {
        return EpicFightKeyMappings.WEAPON_INNATE_SKILL;
    }
}
