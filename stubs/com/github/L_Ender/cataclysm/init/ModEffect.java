// Stand-in for the Cataclysm mod: its mob effects (the ones this mod applies or reads); the loader registers EFFECTS on the mod bus.
package com.github.L_Ender.cataclysm.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffect {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cataclysm");

    public static final RegistryObject<MobEffect> EFFECTWETNESS = EFFECTS.register("wetness", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x3C6DB4) {});
    public static final RegistryObject<MobEffect> EFFECTGHOST_SICKNESS = EFFECTS.register("ghost_sickness", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x56ECCC) {});
    public static final RegistryObject<MobEffect> EFFECTBLAZING_BRAND = EFFECTS.register("blazing_brand", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF7517) {});
}
