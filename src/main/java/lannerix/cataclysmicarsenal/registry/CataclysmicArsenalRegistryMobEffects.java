/*
 * Creates the deferred MobEffect register for the cataclysmic_arsenal namespace and adds one
 * entry, inner_flame, a neutral effect.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CataclysmicArsenalRegistryMobEffects {

    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cataclysmic_arsenal");
    /**
     * The empty braces make an anonymous subclass, because the MobEffect constructor is protected;
     * INNER_FLAME.get() only works once registration has run.
     */
    public static final RegistryObject<MobEffect> INNER_FLAME = REGISTRY.register("inner_flame", () -> new MobEffect(MobEffectCategory.NEUTRAL, -1) {});

}
