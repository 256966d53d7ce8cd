/*
 * Builds a Forge config spec for the Astrape passive, grouped into camera, server, client and
 * render sections, and exposes each value through a static getter. The static block defines every
 * value on one builder between push and pop calls and builds the spec last, so the fields are set
 * once at class load. The getters call get() on the stored values, which Forge allows only after
 * the spec has been registered and its file loaded.
 */
package lannerix.cataclysmicarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class AstrapeConfigFile {

    /**
     * Names the TOML file for this spec, with a cataclysmic_arsenal folder in its path.
     */
    public static final String ASTRAPE_PATH = "cataclysmic_arsenal/astrape.toml";

    /**
     * Holds the built spec; it contains only the values defined before build() runs.
     */
    public static final ForgeConfigSpec ASTRAPE_CONFIG;

    public static final ForgeConfigSpec.IntValue ASTRAPE_SYNC_WEIGHT;

    public static final ForgeConfigSpec.BooleanValue DISABLE_ASTRAPE_OVERLOAD_PARTICLE;
    public static final ForgeConfigSpec.BooleanValue DISABLE_ASTRAPE_TACHY_PARTICLE;
    public static final ForgeConfigSpec.BooleanValue DISABLE_ASTRAPE_DYNA_PARTICLE;
    public static final ForgeConfigSpec.BooleanValue DISABLE_ASTRAPE_SWIMMGPARTICLE;
    public static final ForgeConfigSpec.BooleanValue DISABLE_ASTRAPE_RUNPARTICLE;

    public static final ForgeConfigSpec.IntValue ASTRAPE_PASSIVE_RENDER_Y;
    public static final ForgeConfigSpec.IntValue ASTRAPE_PASSIVE_RENDER_X;
    public static final ForgeConfigSpec.IntValue ASTRAPE_PASSIVE_TEXT_RENDER_Y;
    public static final ForgeConfigSpec.IntValue ASTRAPE_PASSIVE_TEXT_RENDER_X;

    public static final ForgeConfigSpec.BooleanValue IS_ALLOW_CAMERAEVENT_EIKON;
    public static final ForgeConfigSpec.BooleanValue CAMERAEVENT_EIKON_TYPE;

    static {
        // Each define key below is the name stored in the TOML; renaming a key makes saved files
        // fall back to the default for that entry.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens a named section and pop closes it; each define lands in the section open at
        // that moment, so a missing pop would nest later values under this one.
        builder.push("Astrape - Passive -/- Camera");
        IS_ALLOW_CAMERAEVENT_EIKON = builder
                .comment("Allows you to execute camera movement for the Eikon Skill.")
                .define("isAllowCamaraEventEikon", true);
        CAMERAEVENT_EIKON_TYPE = builder
                .comment("Allows you to move the camera when casting the Eikon ability even if other mods are controlling the third-person camera.\n" +
                        "False = Conditional. The camera will be enabled or disabled based on your ModList, if it contains any mod that controls the third-person camera.\n" +
                        "True = Absolute. The previous concept is ignored, the camera will always move")
                .define("cameraEventEikonType", false);
        builder.pop();

        builder.push("Astrape - Passive -/- Server");
        // Default 4, with bounds 4 to 20; Forge replaces an out-of-range stored value with the
        // default when it corrects the file. The bounds permit odd numbers, so the even-number
        // advice in the comment is left to the user.
        ASTRAPE_SYNC_WEIGHT = builder
                .comment("Determines the synchronization attempts per instance, odd values \u200b\u200b" +
                        "belong to the server and even values \u200b\u200b" +
                        "to the client, so always use even numbers")
                .defineInRange("setAstrapeSyncWeight", 4, 4, 20);
        builder.pop();

        builder.push("Astrape - Passive -/- Client");
        // These five flags default to false, so all the particles show until a user sets one.
        DISABLE_ASTRAPE_OVERLOAD_PARTICLE = builder
                .comment("Disable the particles that are generated on the weapon blade, when it has the Astrape category and the next attack " +
                        "its empowered, this disables it for ALL")
                .define("disableOverloadWeaponBladeParticles", false);
        DISABLE_ASTRAPE_TACHY_PARTICLE = builder
                .comment("Disable the particles that are generated on the legs of user, when it has the Astrape category and " +
                        "the player its imbue (Tachý), this disables it for ALL")
                .define("disableTachyWeaponBladeParticles", false);
        DISABLE_ASTRAPE_DYNA_PARTICLE = builder
                .comment("Disable the particles that are generated on the weapon blade, when it has the Astrape category and " +
                        "the weapon its imbued (Dýna), this disables it for ALL")
                .define("disableDynaWeaponBladeParticles", false);
        DISABLE_ASTRAPE_SWIMMGPARTICLE = builder
                .comment("Disables thematic particles while swimming if you have a Astrape weapon in hand.")
                .define("disableSwimParticles", false);
        DISABLE_ASTRAPE_RUNPARTICLE = builder
                .comment("Disables thematic particles while running if you have a Astrape weapon in hand.")
                .define("disableRunParticles", false);
        builder.pop();

        builder.push("Astrape - Passive -/- Render");
        // Render offsets accept any int; the defaults are -12 and 0 for the indicator, and 13 and
        // 13 for its percentage text.
        ASTRAPE_PASSIVE_RENDER_Y = builder
                .comment("Determines the position in Y where the Charge indicator will be visually rendered")
                .defineInRange("setPosYCharge", -12, Integer.MIN_VALUE, Integer.MAX_VALUE);

        ASTRAPE_PASSIVE_RENDER_X = builder
                .comment("Determines the position in X where the Charge indicator will be visually rendered")
                .defineInRange("setPosXCharge", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

        ASTRAPE_PASSIVE_TEXT_RENDER_Y = builder
                .comment("Determine the position in Y where the indicator is visually rendered as a percentage of the Charge")
                .defineInRange("setPosYChargeText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);

        ASTRAPE_PASSIVE_TEXT_RENDER_X = builder
                .comment("Determine the position in X where the indicator is visually rendered as a percentage of the Charge")
                .defineInRange("setPosXChargeText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);
        builder.pop();

        // build() must come after every define and pop; values defined after it would not belong
        // to the spec.
        ASTRAPE_CONFIG = builder.build();
    }

    /**
     * Getters return the currently loaded value on each call and hold no copy of their own.
     */
    public static boolean getDisableAstrapeOverloadParticle() {
        return AstrapeConfigFile.DISABLE_ASTRAPE_OVERLOAD_PARTICLE.get();
    }

    public static boolean getDisableAstrapeTachyParticle() {
        return AstrapeConfigFile.DISABLE_ASTRAPE_TACHY_PARTICLE.get();
    }

    public static boolean getDisableAstrapeDynaParticle() {
        return AstrapeConfigFile.DISABLE_ASTRAPE_DYNA_PARTICLE.get();
    }

    public static boolean getDisableAstrapeSwimmingParticle() {
        return AstrapeConfigFile.DISABLE_ASTRAPE_SWIMMGPARTICLE.get();
    }

    public static boolean getDisableAstrapeRunParticle() {
        return AstrapeConfigFile.DISABLE_ASTRAPE_RUNPARTICLE.get();
    }

    /**
     * Returns a value from 4 to 20 once the config is loaded.
     */
    public static int getAstrapeSyncWeight() { return AstrapeConfigFile.ASTRAPE_SYNC_WEIGHT.get(); }

    /**
     * Returns the type flag: false is the conditional mode described in its comment, and true is
     * the absolute one.
     */
    public static boolean CameraEikonEventType() {
        return AstrapeConfigFile.CAMERAEVENT_EIKON_TYPE.get();
    }

    /**
     * Master switch for the Eikon camera event; defaults to true.
     */
    public static boolean IsAllowCamaraEikonEvent() {
        return AstrapeConfigFile.IS_ALLOW_CAMERAEVENT_EIKON.get();
    }

    public static int getAstrapePassiveRenderY() { return AstrapeConfigFile.ASTRAPE_PASSIVE_RENDER_Y.get(); }

    public static int getAstrapePassiveRenderX() { return AstrapeConfigFile.ASTRAPE_PASSIVE_RENDER_X.get(); }

    public static int getAstrapeTextRenderY() { return AstrapeConfigFile.ASTRAPE_PASSIVE_TEXT_RENDER_Y.get(); }

    public static int getAstrapeTextRenderX() { return AstrapeConfigFile.ASTRAPE_PASSIVE_TEXT_RENDER_X.get(); }
}
