/*
 * Builds a Forge config spec for the Meat Shredder passive: a server-to-client section with a
 * blade-particle switch and a particle amount, and a client section with four HUD offsets. The
 * static block defines every entry, pops each section and then builds the spec. The getters read
 * the loaded values, which Forge permits only after the spec is registered and loaded.
 */
package lannerix.cataclysmicarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MeatShredderConfigFile {

    public static final String MEAT_SHREDDER_PATH = "cataclysmic_arsenal/meat_shredder.toml";

    public static final ForgeConfigSpec MEAT_SHREDDER_CONFIG;

    public static final ForgeConfigSpec.BooleanValue DISABLE_MEAT_SHREDDER_WEAPONPARTICLES;
    /**
     * Unlike the integer entries, this one is a DoubleValue, so its getter returns a fractional
     * amount.
     */
    public static final ForgeConfigSpec.DoubleValue MEAT_SHREDDER_WEAPONPARTICLE_COUNT;

    public static final ForgeConfigSpec.IntValue MEAT_SHREDDER_PASSIVE_HUB_RENDER_Y;
    public static final ForgeConfigSpec.IntValue MEAT_SHREDDER_PASSIVE_HUB_RENDER_X;
    public static final ForgeConfigSpec.IntValue MEAT_SHREDDER_PASSIVE_HUB_RENDER_TEXT_Y;
    public static final ForgeConfigSpec.IntValue MEAT_SHREDDER_PASSIVE_HUB_RENDER_TEXT_X;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Meat Shredder - Passive -/- Server To Client");
        DISABLE_MEAT_SHREDDER_WEAPONPARTICLES = builder
                .comment("Disable the particles that are generated on the weapon blade, when it has the The Meat Shredder category, " +
                        "this disables it for ALL")
                .define("disableWeaponBladeParticles", false);

        // The range is 0.1 to 2.0 with the default at the floor, so the default is the smallest
        // amount and zero cannot be stored; a saved value outside the range is reset to 0.1.
        MEAT_SHREDDER_WEAPONPARTICLE_COUNT = builder
                .comment("Amount of particles that will be generated on the weapon blade passively")
                .defineInRange("meatShredderBladeParticleCount", 0.1, 0.1, 2.0);
        builder.pop();

        // The HUD keys sit under this separately named section; changing the name moves them and
        // drops saved values.
        builder.push("Soul Render Category - Passive  -/- Client");
        // Icon defaults are -12 for Y and 2 for X, and the text defaults are 10 for Y and 13 for
        // X; all of them accept any int.
        MEAT_SHREDDER_PASSIVE_HUB_RENDER_Y = builder
                .comment("Determines the Y passive icon will be rendered.")
                .defineInRange("setPosYHub", -12, Integer.MIN_VALUE, Integer.MAX_VALUE);

        MEAT_SHREDDER_PASSIVE_HUB_RENDER_X = builder
                .comment("Determines the X passive icon will be rendered.")
                .defineInRange("setPosXHub", 2, Integer.MIN_VALUE, Integer.MAX_VALUE);

        MEAT_SHREDDER_PASSIVE_HUB_RENDER_TEXT_Y = builder
                .comment("Determines the Y position where the data passive will be rendered.")
                .defineInRange("setPosYHubText", 10, Integer.MIN_VALUE, Integer.MAX_VALUE);

        MEAT_SHREDDER_PASSIVE_HUB_RENDER_TEXT_X = builder
                .comment("Determines the X position where the data passive will be rendered.")
                .defineInRange("setPosXHubText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);
        builder.pop();

        MEAT_SHREDDER_CONFIG = builder.build();


    }

    public static boolean getDisableMeatShredderWeaponParticle() {
        return MeatShredderConfigFile.DISABLE_MEAT_SHREDDER_WEAPONPARTICLES.get();
    }

    /**
     * Returns the 0.1 to 2.0 amount defined under the key meatShredderBladeParticleCount.
     */
    public static double getParticleRateMeatShredderWeaponParticle() {
        return MeatShredderConfigFile.MEAT_SHREDDER_WEAPONPARTICLE_COUNT.get();
    }

    public static int getMeatShredderTextureHubY() {
        return MeatShredderConfigFile.MEAT_SHREDDER_PASSIVE_HUB_RENDER_Y.get();
    }

    public static int getMeatShredderTextureHubX() {
        return MeatShredderConfigFile.MEAT_SHREDDER_PASSIVE_HUB_RENDER_X.get();
    }

    public static int getMeatShredderTextHubY() {
        return MeatShredderConfigFile.MEAT_SHREDDER_PASSIVE_HUB_RENDER_TEXT_Y.get();
    }

    public static int getMeatShredderTextHubX() {
        return MeatShredderConfigFile.MEAT_SHREDDER_PASSIVE_HUB_RENDER_TEXT_X.get();
    }
}
