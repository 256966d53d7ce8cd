// Stand-in for the POTB mod (optional): its wind-blown flame particle types; the loader registers PARTICLE_TYPES (the types exist whether or not ModList reports POTB).
package lannerix.potb.system.registry;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class POTBRegistryParticleTypes {
    public static final DeferredRegister<SimpleParticleType> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "potb");

    public static final RegistryObject<SimpleParticleType> FIRE_PARTICLE_WIND = register("fire_particle_wind");
    public static final RegistryObject<SimpleParticleType> SOUL_FIRE_PARTICLE_WIND = register("soul_fire_particle_wind");

    private static RegistryObject<SimpleParticleType> register(String name) {
        return PARTICLE_TYPES.register(name, () -> new SimpleParticleType("potb:" + name));
    }
}
