// Stand-in for the author's library: the elements' mob effects (CONDUCTOR: volt hits on its bearer do more damage).
package lannerix.sl.elements.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementsRegistryEffects {
    /** The library's register (mod id "sl"); the loader puts it on the mod bus as it does the other mods' registers. */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "sl");

    public static final RegistryObject<MobEffect> CONDUCTOR = EFFECTS.register("conductor", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x6E64E7) {});
}
