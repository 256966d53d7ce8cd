/*
 * Maps Ceraunus skill and conquest numbers to icon textures and display names. All of these are
 * stored under textures/gui/skills rather than a hub folder. FORTUNE is exposed directly, while
 * the other icons are private and can only be reached through the selector methods.
 */
package lannerix.cataclysmicarsenal.client.overlays;

import net.minecraft.resources.ResourceLocation;

public class CeraunusHub {
    public static final ResourceLocation FORTUNE = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/passives/fortune.png");
    private static final ResourceLocation CONQUEROR = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/passives/conqueror.png");
    private static final ResourceLocation CONQUEROR_TWO = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/passives/conqueror_two.png");

    private static final ResourceLocation ANKYRA = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/actives/ankyra.png");
    private static final ResourceLocation KYMA = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/actives/kyma.png");
    private static final ResourceLocation FIDI = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/actives/fidi.png");
    private static final ResourceLocation KENO = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "textures/gui/skills/weapon_passive/ceraunus/actives/keno.png");

    /**
     * Only a conquestLevel of exactly 1 gives CONQUEROR. The values 0 and 2, negatives and every
     * other value give CONQUEROR_TWO.
     */
    public static ResourceLocation CeraunusConquerorTextures(int conquestLevel) {
        if (conquestLevel == 1) {
            return CONQUEROR;
        }

        return CONQUEROR_TWO;
    }

    public static ResourceLocation CeraunusSkillTextures(int skillSelected) {
        // Cases 1 to 3 select ANKYRA, KYMA and FIDI in that order. Any other number, such as 0 or
        // 4, returns KENO.
        return switch (skillSelected) {
            case 1 -> ANKYRA;
            case 2 -> KYMA;
            case 3 -> FIDI;
            default -> KENO;
        };
    }

    public static String CeraunusSkillNames(int skillSelected) {
        // Uses the same numbering as CeraunusSkillTextures, so one number picks a matching name
        // and icon; for example, 2 gives Kýma and KYMA.
        return switch (skillSelected) {
            case 1 -> "Ankyra";
            case 2 -> "Kýma";
            case 3 -> "Fídi";
            default -> "Kenó";
        };
    }
}
