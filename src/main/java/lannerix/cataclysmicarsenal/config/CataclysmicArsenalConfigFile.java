/*
 * Defines a one-entry Forge config spec in a single section and exposes its boolean through a
 * static getter; the spec is built at class load, and the getter needs it loaded.
 */
package lannerix.cataclysmicarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class CataclysmicArsenalConfigFile {

    public static final String CATACLYSMIC_ARSENAL_PATH = "cataclysmic_arsenal/cataclysmic_arsenal.toml";

    public static final ForgeConfigSpec CATACLYSMIC_ARSENAL_CONFIG;

    /**
     * Defaults to true; by its own description, turning it off stops the extra cleanup sync after
     * a passive expires.
     */
    public static final ForgeConfigSpec.BooleanValue ALLOW_UNFOCAL_SYNC;

    static {

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Cataclysmic Arsenal");
        // The TOML key is allowUnFocalTagSync, which differs from the field and getter names;
        // search by that key when tracing saved files.
        ALLOW_UNFOCAL_SYNC = builder
                .comment("Enables unfocused data synchronization between the server and client when a passive expires.\n" +
                        "When a passive expires, a focused sync is applied to all data and resets to its default value for\n" +
                        "the server and then the client. Afterward, it is removed on the server side, and an unfocused sync is\n" +
                        "applied to clean up any client data that doesn't match the server's.\n" +
                        "This can cause problems if another mod manages your tags or data without synchronizing for some reason.\n" +
                        "Disabling this option can resolve those issues and will have no effect on this mod.\n" +
                        "Simply, the entity that ran the passive will have several unusable tags and data, but due to the default settings,\n " +
                        "they won't cause any problems beyond consuming a little more memory.")
                .define("allowUnFocalTagSync", true);

        builder.pop();

        CATACLYSMIC_ARSENAL_CONFIG = builder.build();
    }

    /**
     * Returns the loaded flag at call time.
     */
    public static boolean isAllowUnFocalSync() {
        return CataclysmicArsenalConfigFile.ALLOW_UNFOCAL_SYNC.get();
    }
}
