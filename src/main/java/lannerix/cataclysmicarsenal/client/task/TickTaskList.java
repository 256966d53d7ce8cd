/*
 * Defines nine constant resource identifiers, all in the cataclysmic_arsenal namespace, each
 * giving a fixed key for a named client tick task so that separate code can refer to the same task
 * by an equal identifier.
 */
package lannerix.cataclysmicarsenal.client.task;

import net.minecraft.resources.ResourceLocation;

public class TickTaskList {
    /**
     * Each key is built from the shared namespace and a lowercase underscore path, and keys are
     * compared by value, so two identifiers built from the same strings count as the same key.
     */
    public static final ResourceLocation ELECTRIC_CLOUD = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "electric_cloud");
    public static final ResourceLocation ELECTRIC_HELIX = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "electric_helix");
    public static final ResourceLocation ELECTRIC_PROPAGATION = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "electric_propagation");
    public static final ResourceLocation FIDI_WHIRL_POOL = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "fidi_whirl_pool");
    public static final ResourceLocation IONIZED_ENVIRONMENT = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "ionized_environment");
    public static final ResourceLocation LAVA_TICKED = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "lava_ticked");
    public static final ResourceLocation ROAR = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "roar");
    public static final ResourceLocation SPIRIT_TICKED = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "spirit_ticked");
    public static final ResourceLocation WHIRL_POOL = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "whirl_pool");
}
