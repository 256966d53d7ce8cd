// Stand-in for the author's library: the keys of the elements' damage types.
package lannerix.sl.elements.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ElementsRegistryDamages {
    /** The damage of a water (aqua) tick, such as a whirlpool's. */
    public static final ResourceKey<DamageType> AQUA_TICK = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("sl", "aqua_tick"));
}
