/*
 * Builds a Forge config spec for the Ceraunus passive, with a server sync-weight entry and four
 * render offsets for a Conquest indicator, each read through a static getter. All entries are
 * defined in the static block before build(), so the spec is complete at class load. The getters
 * require the spec to be registered and loaded.
 */
package lannerix.cataclysmicarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class CeraunusConfigFile {
    public static final String CERAUNUS_PATH = "cataclysmic_arsenal/ceraunus.toml";

    public static final ForgeConfigSpec THE_CERAUNUS_CONFIG;

    public static final ForgeConfigSpec.IntValue CERAUNUS_SYNC_WEIGHT;

    public static final ForgeConfigSpec.IntValue CERAUNUS_PASSIVE_RENDER_Y;
    public static final ForgeConfigSpec.IntValue CERAUNUS_PASSIVE_RENDER_X;
    public static final ForgeConfigSpec.IntValue CERAUNUS_PASSIVE_TEXT_RENDER_Y;
    public static final ForgeConfigSpec.IntValue CERAUNUS_PASSIVE_TEXT_RENDER_X;


    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Ceraunus - Passive Skill -/- Server");
        // Same range as the Astrape weight, 4 to 20 with default 4, but under a separate key, so
        // the two values can differ.
        CERAUNUS_SYNC_WEIGHT = builder
                .comment("Determines the synchronization attempts per instance, odd values \u200b\u200b" +
                        "belong to the server and even values \u200b\u200b" +
                        "to the client, so always use even numbers")
                .defineInRange("setCeraunusSyncWeight", 4, 4, 20);
        builder.pop();

        // This section shares its name with the Astrape render section, so in this spec's TOML the
        // Conquest offsets appear under an Astrape heading; renaming it moves the keys and resets
        // saved values.
        builder.push("Astrape - Passive -/- Render");
        CERAUNUS_PASSIVE_RENDER_Y = builder
                .comment("Determines the position in Y where the Conquest indicator will be visually rendered")
                .defineInRange("setPosYConquest", -12, Integer.MIN_VALUE, Integer.MAX_VALUE);

        // Any int is accepted; the defaults match the Astrape indicator, -12 and 0 for the icon
        // and 13 and 13 for the text.
        CERAUNUS_PASSIVE_RENDER_X = builder
                .comment("Determines the position in X where the Conquest indicator will be visually rendered")
                .defineInRange("setPosXConquest", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

        CERAUNUS_PASSIVE_TEXT_RENDER_Y = builder
                .comment("Determine the position in Y where the indicator is visually rendered as a percentage of the Conquest")
                .defineInRange("setPosYConquestText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);

        CERAUNUS_PASSIVE_TEXT_RENDER_X = builder
                .comment("Determine the position in X where the indicator is visually rendered as a percentage of the Conquest")
                .defineInRange("setPosXConquestText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);
        builder.pop();

        THE_CERAUNUS_CONFIG = builder.build();
    }

    public static int getCeraunusSyncWeight() { return CeraunusConfigFile.CERAUNUS_SYNC_WEIGHT.get(); }

    public static int getCeraunusPassiveRenderY() { return CeraunusConfigFile.CERAUNUS_PASSIVE_RENDER_Y.get(); }

    public static int getCeraunusPassiveRenderX() { return CeraunusConfigFile.CERAUNUS_PASSIVE_RENDER_X.get(); }

    public static int getCeraunusTextRenderY() { return CeraunusConfigFile.CERAUNUS_PASSIVE_TEXT_RENDER_Y.get(); }

    public static int getCeraunusTextRenderX() { return CeraunusConfigFile.CERAUNUS_PASSIVE_TEXT_RENDER_X.get(); }
}
