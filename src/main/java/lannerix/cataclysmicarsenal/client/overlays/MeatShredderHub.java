/*
 * Holds one shared texture location, the saw-teeth image for the Meat Shredder overlay.
 */
package lannerix.cataclysmicarsenal.client.overlays;

import net.minecraft.resources.ResourceLocation;

public class MeatShredderHub {
    public static final ResourceLocation SAW_TEETH = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/meat_shredder/saw_teeth.png");
}
