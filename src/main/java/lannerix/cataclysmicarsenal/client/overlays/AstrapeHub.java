/*
 * Supplies the Astrape overlay's textures, skill names and two values read from the player's tag
 * data. The static block fills the frame arrays once. The four active-skill icons are private and
 * are reached only through AstrapeSkillTextures, which, like AstrapeSkillNames, maps a skill
 * number to its entry. getInternalSkill reads an int that can be passed to those two switches.
 */
package lannerix.cataclysmicarsenal.client.overlays;

import net.minecraft.resources.ResourceLocation;

import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

public class AstrapeHub {
    public static final ResourceLocation[] CHARGE_FRAMES = new ResourceLocation[30];
    public static final ResourceLocation[] ELECTRICLAY = new ResourceLocation[101];
    public static final ResourceLocation ELECTRO_IMPACT_OVERLAY = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/overlay/electro_impact_overlay.png");
    public static final ResourceLocation MICHANI = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/passives/michani.png");

    static {
        // Index i holds frame i + 1, so CHARGE_FRAMES[0] is frame 1 and CHARGE_FRAMES[29] is frame
        // 30.
        for (int i = 0; i < 30; i++) {
            CHARGE_FRAMES[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/charge/charge_frane_" + (i + 1) + ".png");
        }

        // Same offset here: ELECTRICLAY holds frames 1 to 101 at indexes 0 to 100.
        for (int i = 0; i < 101; i++) {
            ELECTRICLAY[i] = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/electriclay/electriclay_" + (i + 1) + ".png");
        }
    }

    private static final ResourceLocation EIKON = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/actives/eikon.png");
    private static final ResourceLocation TACHY = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/actives/tachy.png");
    private static final ResourceLocation DYNA = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/actives/dyna.png");
    private static final ResourceLocation KENO = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "hub/astrape/actives/keno.png");

    public static ResourceLocation AstrapeSkillTextures(int skillSelected) {
        // Only 1, 2 and 3 pick a named icon. The value 0, any negative and anything above 3 all
        // give KENO.
        return switch (skillSelected) {
            case 1 -> EIKON;
            case 2 -> TACHY;
            case 3 -> DYNA;
            default -> KENO;
        };
    }

    public static String AstrapeSkillNames(int skillSelected) {
        return switch (skillSelected) {
            case 1 -> "Eikón";
            case 2 -> "Tachý";
            case 3 -> "Dýna";
            default -> "Kenó";
        };
    }

    public static boolean getPassive() {
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128471_("cataclysmic_arsenal.astrape.is_valid"), false
        );
    }

    /**
     * Passes a tag reader and 0 to ClientPatchPlayerHelper.getIfInCombatMode. When the result is
     * 0, both skill switches fall to their default entry.
     */
    public static int getInternalSkill() {
        return ClientPatchPlayerHelper.getIfInCombatMode(
                tag -> tag.m_128451_("cataclysmic_arsenal.astrape.astrape_skill"), 0
        );
    }
}
