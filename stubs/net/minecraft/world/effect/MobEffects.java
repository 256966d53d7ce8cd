// Stand-in for Minecraft: the vanilla effects the mod applies.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 5926017) {};
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 4738376) {};
    /** Resistance: each level takes a fifth off the damage (LivingEntity applies it). */
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 10044730) {};
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 9740385) {};
}
