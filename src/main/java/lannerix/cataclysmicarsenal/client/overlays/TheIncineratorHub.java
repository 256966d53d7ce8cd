/*
 * Supplies The Incinerator overlay's textures in two parallel sets, normal and inner flame, plus
 * four values read from the player's tag data. The static block fills each animation array once.
 * Every selector takes isInnerFlame and returns the inner set when it is true, and the normal set
 * otherwise. getInInnerFlame reads a boolean of the kind those selectors take, and getIgnisOrbs
 * reads an int of the kind IGNIS_ORBS takes.
 */
package lannerix.cataclysmicarsenal.client.overlays;

import net.minecraft.resources.ResourceLocation;

import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

public class TheIncineratorHub {
    private static final ResourceLocation FLAME_IMPACT = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/impact/impact.png");
    private static final ResourceLocation INNER_FLAME_IMPACT = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/impact/inner_impact.png");

    private static final ResourceLocation FLAME_IMPULSE = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/impulse/impulse.png");
    private static final ResourceLocation INNER_FLAME_IMPULSE = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/impulse/inner_impulse.png");

    /**
     * Every array is paired with an inner-flame twin of the same length, so an index that is valid
     * in one set is valid in both.
     */
    private static final ResourceLocation[] FLAME_GLARE = new ResourceLocation[9];
    private static final ResourceLocation[] INNER_FLAME_GLARE = new ResourceLocation[9];
    private static final ResourceLocation[] FLAME_IGNIS_ORBS = new ResourceLocation[3];
    private static final ResourceLocation[] INNER_FLAME_IGNIS_ORBS = new ResourceLocation[3];

    private static final ResourceLocation[] FLAME_HEAT_ANIMATION = new ResourceLocation[9];
    private static final ResourceLocation[] INNER_FLAME_HEAT_ANIMATION = new ResourceLocation[9];

    private static final ResourceLocation[] FLAME_FIRELAY = new ResourceLocation[151];
    private static final ResourceLocation[] INNER_FLAME_FIRELAY = new ResourceLocation[151];

    static {
        // Index i holds file i + 1 in both arrays; for example, FLAME_GLARE[0] is glare_1.png and
        // INNER_FLAME_GLARE[8] is inner_glare_9.png.
        for (int i = 0; i < 9; i++) {
            FLAME_GLARE[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/glare/glare_" + (i + 1) + ".png");
            INNER_FLAME_GLARE[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/glare/inner_glare_" + (i + 1) + ".png");
        }

        for (int i = 0; i < 3; i++) {
            FLAME_IGNIS_ORBS[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/orbs/ignis_orbs_" + (i + 1) + ".png");
            INNER_FLAME_IGNIS_ORBS[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/orbs/inner_ignis_orbs_" + (i + 1) + ".png");
        }

        for (int i = 0; i < 9; i++) {
            FLAME_HEAT_ANIMATION[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/heat/flame_" + (i + 1) + ".png");
            INNER_FLAME_HEAT_ANIMATION[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/heat/inner_flame_" + (i + 1) + ".png");
        }

        for (int i = 0; i < 151; i++) {
            // There are 151 frames: index 0 is morningstar_1.png and index 150 is
            // morningstar_151.png.
            FLAME_FIRELAY[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/firelay/morningstar_" + (i + 1) + ".png");
            INNER_FLAME_FIRELAY[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/the_incinerator/firelay/inner_morningstar_" + (i + 1) + ".png");
        }
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the result changes what every
     * later call sees.
     */
    public static ResourceLocation[] MORNINGSTAR(boolean isInnerFlame) {
        return isInnerFlame ? INNER_FLAME_FIRELAY : FLAME_FIRELAY;
    }

    public static ResourceLocation[] HEAT(boolean isInnerFlame) {
        return isInnerFlame ? INNER_FLAME_HEAT_ANIMATION : FLAME_HEAT_ANIMATION;
    }

    public static ResourceLocation[] GLARE(boolean isInnerFlame) {
        return isInnerFlame ? INNER_FLAME_GLARE : FLAME_GLARE;
    }

    /**
     * orbsCount is used directly as the index, so only 0 to 2 are valid. The value 0 gives
     * ignis_orbs_1.png and 2 gives ignis_orbs_3.png, while 3 or a negative throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ResourceLocation IGNIS_ORBS(boolean isInnerFlame, int orbsCount) {
        return isInnerFlame ? INNER_FLAME_IGNIS_ORBS[orbsCount] : FLAME_IGNIS_ORBS[orbsCount];
    }

    public static ResourceLocation IMPULSE(boolean isInnerFlame) {
        return isInnerFlame ? INNER_FLAME_IMPULSE : FLAME_IMPULSE;
    }

    public static ResourceLocation IMPACT(boolean isInnerFlame) {
        return isInnerFlame ? INNER_FLAME_IMPACT : FLAME_IMPACT;
    }

    public static boolean getPassive() {
        // Each reader passes a key lambda to ClientPatchPlayerHelper.getIfInCombatMode, with false
        // or 0 as the second argument.
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128471_("cataclysmic_arsenal.the_incinerator.is_valid"), false
        );
    }

    public static boolean getInInnerFlame() {
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128471_("cataclysmic_arsenal.the_incinerator.inner_flame"), false
        );
    }

    public static int getThematicLevel() {
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128451_("cataclysmic_arsenal.the_incinerator.thematic_level"), 0
        );
    }

    public static int getIgnisOrbs() {
        // The count is not clamped here, so a value of 3 or more must not reach IGNIS_ORBS
        // unchanged.
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128451_("cataclysmic_arsenal.the_incinerator.ignis_orbs_count"), 0
        );
    }
}
