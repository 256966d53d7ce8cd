package lannerix.cataclysmicarsenal.system.innates;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.IncineratorAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;

import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;

/**
 * Inner Flame: a duration innate skill. Casting it plays INNER_FLAME (its sound, lava and flame
 * trail come from the animation) and gives the holder the inner_flame effect for the skill's
 * duration; while it is active the weapon takes the OCHS style.
 */
public class TheIncineratorInnateSkill extends WeaponInnateSkill {

    public TheIncineratorInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) {
        super(builder);
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        Player player = container.getExecutor().getOriginal();
        container.getExecutor().playAnimationSynchronized(IncineratorAnimations.INNER_FLAME, 0.0F);
        // Lasts getMaxDuration ticks at amplifier 0, not ambient, with particles and icon shown. A
        // recast replaces it.
        player.m_7292_(new MobEffectInstance(CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get(), this.getMaxDuration(), 0, false, true, true));
    }

    @Override
    public void cancelOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.cancelOnServer(container, args);
        // The effect is taken off on cancel and again on removal, so neither path leaves it
        // running past the skill.
        container.getExecutor().getOriginal().m_21195_(CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get());
    }

    @Override
    public void onRemoved(SkillContainer container) {
        // Removal does not go through cancelOnServer, so the effect is removed here as well.
        container.getExecutor().getOriginal().m_21195_(CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get());
    }
}
