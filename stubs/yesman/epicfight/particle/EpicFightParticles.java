// Stand-in for Epic Fight: its particle types.
package yesman.epicfight.particle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EpicFightParticles {
    public static final DeferredRegister<SimpleParticleType> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "epicfight");

    public static final RegistryObject<SimpleParticleType> BLOOD = PARTICLES.register("blood", () -> new SimpleParticleType("epicfight:blood"));
    public static final RegistryObject<SimpleParticleType> SWING_TRAIL = PARTICLES.register("swing_trail", () -> new SimpleParticleType("epicfight:swing_trail"));
}
