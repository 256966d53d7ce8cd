// Stand-in for Minecraft: the vanilla effects the mod applies.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 5926017) {};
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 4738376) {};
}
