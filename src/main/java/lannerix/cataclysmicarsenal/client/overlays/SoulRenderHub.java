/*
 * Holds the Soul Render overlay's texture locations and two flags read from the player's tag data
 * through ClientPatchPlayerHelper.getIfInCombatMode. Both readers pass false as the second
 * argument. The textures are public constants built once when the class loads.
 */
package lannerix.cataclysmicarsenal.client.overlays;

import net.minecraft.resources.ResourceLocation;

import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

public class SoulRenderHub {
    public static final ResourceLocation HELS_GRASP = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/soul_render/hels_grasp.png");
    public static final ResourceLocation SPIRITUAL_REMNANT = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/soul_render/spiritual_remnant.png");
    public static final ResourceLocation SOUL_RECURSIVITY = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/soul_render/soul_recursivity.png");
    public static final ResourceLocation SOUL_WRAITHFURY = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/soul_render/wraithfury.png");

    public static final ResourceLocation PATH_OF_THE_WRATHFUL = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/soul_render/path_of_the_wrathful.png");

    public static boolean getPassive() {
        // Reads the boolean key cataclysmic_arsenal.soul_render.is_valid from the tag that the
        // helper supplies.
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128471_("cataclysmic_arsenal.soul_render.is_valid"), false
        );
    }

    public static boolean getThematic() {
        // Follows the same pattern as getPassive, with the key ending in thematic. The two flags
        // are read independently.
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128471_("cataclysmic_arsenal.soul_render.thematic"), false
        );
    }
}
