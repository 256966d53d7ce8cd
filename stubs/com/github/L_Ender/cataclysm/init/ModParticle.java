// Stand-in for the Cataclysm mod: its simple particle types.
package com.github.L_Ender.cataclysm.init;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticle {
    public static final DeferredRegister<SimpleParticleType> PARTICLE = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "cataclysm");

    public static final RegistryObject<SimpleParticleType> CURSED_FLAME = register("cursed_flame");
    public static final RegistryObject<SimpleParticleType> SMALL_CURSED_FLAME = register("small_cursed_flame");
    public static final RegistryObject<SimpleParticleType> PHANTOM_WING_FLAME = register("phantom_wing_flame");
    public static final RegistryObject<SimpleParticleType> SOUL_LAVA = register("soul_lava");
    public static final RegistryObject<SimpleParticleType> LIGHTNING_EXPLODE = register("lightning_explode");
    public static final RegistryObject<SimpleParticleType> RAIN_CLOUD = register("rain_cloud");
    public static final RegistryObject<SimpleParticleType> SPARK = register("spark");
    public static final RegistryObject<SimpleParticleType> EM_PULSE = register("em_pulse");

    private static RegistryObject<SimpleParticleType> register(String name) {
        return PARTICLE.register(name, () -> new SimpleParticleType("cataclysm:" + name));
    }
}
