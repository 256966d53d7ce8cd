/*
 * Declares the Forge config spec for The Incinerator passive and reads it through static getters.
 * The static initializer fills three categories in order: blade, swim and run particle settings; a
 * sync weight and four ability cooldowns; and screen offsets for a temperature indicator and its
 * percentage text. As in the Soul Render file, the category labels only name sections inside one
 * TOML file, and keys such as disableWeaponBladeParticles and disableSwimParticles repeat there
 * without clashing because each spec is stored in its own file. Getters read from the loaded
 * config, so they rely on the spec being registered and loaded before use.
 */
package lannerix.cataclysmicarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class TheIncineratorConfigFile {

    /**
     * Shares the cataclysmic_arsenal folder with the Soul Render file but uses its own file name,
     * which keeps the two specs and their repeated keys apart.
     */
    public static final String THE_INCINERATOR_PATH = "cataclysmic_arsenal/the_incinerator.toml";

    /**
     * Assigned last, after every define; any entry defined after build() would not be part of this
     * spec.
     */
    public static final ForgeConfigSpec THE_INCINERATOR_CONFIG;

    public static final ForgeConfigSpec.IntValue  THE_INCINERATOR_SYNC_WEIGHT;

    public static final ForgeConfigSpec.BooleanValue DISABLE_THE_INCINERATOR_WEAPON_PARTICLE;
    public static final ForgeConfigSpec.DoubleValue INCINERATOR_WEAPON_PARTICLE_COUNT;
    public static final ForgeConfigSpec.DoubleValue INCINERATOR_POTB_WEAPON_PARTICLE_COUNT;
    public static final ForgeConfigSpec.BooleanValue DISABLE_THE_INCINERATOR_SWIMG_PARTICLE;
    public static final ForgeConfigSpec.BooleanValue DISABLE_THE_INCINERATOR_RUN_PARTICLE;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_ELYTRA_CHESTPLATE_IMPULSE_COOLDOWN_USE;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_ELYTRA_CHESTPLATE_IMPULSE_COOLDOWN_RECOVERY;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_HELMET_COOLDOWN_USE;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_INCINERATE_COOLDOWN_USE;

    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_PASSIVE_RENDER_Y;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_PASSIVE_RENDER_X;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_PASSIVE_TEXT_RENDER_Y;
    public static final ForgeConfigSpec.IntValue THE_INCINERATOR_PASSIVE_TEXT_RENDER_X;


    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Particle settings come first here, before the server values, unlike the Soul Render
        // file; the order of pushes only sets the order of sections in the TOML file.
        builder.push("The Incinerator - Passive -/- Client to Server");

        DISABLE_THE_INCINERATOR_WEAPON_PARTICLE = builder
                .comment("Disable the particles that are generated on the weapon blade, when it has the The Incinerator category, this disables it for ALL")
                .define("disableWeaponBladeParticles", false);

        // Default 0.2 here and 0.4 for the POTB variant below; both share the 0.1–2.0 bounds and
        // are read through separate getters.
        INCINERATOR_WEAPON_PARTICLE_COUNT = builder
                .comment("Amount of particles that will be generated on the weapon blade passively")
                .defineInRange("incineratorBladeParticleCount", 0.2, 0.1, 2.0);

        INCINERATOR_POTB_WEAPON_PARTICLE_COUNT = builder
                .comment("Amount of particles that will be generated on the weapon blade passively (Method/Dependency Epic Fight - POTB)")
                .defineInRange("incineratorBladeParticlePOTBCount", 0.4, 0.1, 2.0);

        DISABLE_THE_INCINERATOR_SWIMG_PARTICLE = builder
                .comment("Disables thematic particles while swimming if you have full Ignitium armor and have a The Incinerator weapon in hand.")
                .define("disableSwimParticles", false);

        DISABLE_THE_INCINERATOR_RUN_PARTICLE = builder
                .comment("Disables thematic particles while running if you have full Ignitium armor and have a The Incinerator weapon in hand.")
                .define("disableRunParticles", false);

        builder.pop();

        builder.push("The Incinerator - Passive -/- Server");

        // Any int from 4 to 20 passes the range check, and the default 4 is also the lowest value
        // allowed.
        THE_INCINERATOR_SYNC_WEIGHT = builder
                .comment("Determines the synchronization attempts per instance, odd values \u200b\u200bbelong to the server and even values \u200b\u200bto the client, so always use even numbers")
                .defineInRange("setIncineratorSyncWeight", 4, 4, 20);

        // Range 10–10000 with default 80; its minimum is far below the other cooldowns in this
        // category, which start at 500 or 2000.
        THE_INCINERATOR_ELYTRA_CHESTPLATE_IMPULSE_COOLDOWN_USE = builder
                .comment("Cooldown between each executable boost when gliding with the Ignitium ElytraChestplate.")
                .defineInRange("setElytraChestplateCooldown", 80, 10, 10000);

        // Bounded to 2000–10000 with default 3200; the getter returns only this maximum, and any
        // proportional scaling of other cooldowns is left to the code that reads it.
        THE_INCINERATOR_ELYTRA_CHESTPLATE_IMPULSE_COOLDOWN_RECOVERY = builder
                .comment("Maximum cooldown once the Ignitium ElytraChestplate jumps are recovered upon touching the ground after consuming a jump,\n"+
                        "this is the maximum cooldown, the rest of the cooldowns will be executed in mathematical proportion to this one.")
                .defineInRange("setElytraChestplateRecoveryCooldown", 3200, 2000, 10000);

        // The helmet and Incinerate cooldowns share the 500 minimum and the 10000 maximum, but
        // they default to 1000 and 1350.
        THE_INCINERATOR_HELMET_COOLDOWN_USE = builder
                .comment("Cooldown when using the Ignitium helmet ability")
                .defineInRange("setHelmetCooldown", 1000, 500, 10000);

        THE_INCINERATOR_INCINERATE_COOLDOWN_USE = builder
                .comment("The Incinerator weapon ability cooldown")
                .defineInRange("setIncinerateCooldown", 1350, 500, 10000);

        builder.pop();

        builder.push("The Incinerator - Passive -/- Client");

        // Full int bounds leave these offsets unconstrained except for being integers; the
        // defaults place the indicator at X 0, Y -12 and its text at X 13, Y 13.
        THE_INCINERATOR_PASSIVE_RENDER_Y = builder
                .comment("Determines the position in Y where the Temperature indicator will be visually rendered")
                .defineInRange("setPosYHeat", -12, Integer.MIN_VALUE, Integer.MAX_VALUE);

        THE_INCINERATOR_PASSIVE_RENDER_X = builder
                .comment("Determines the position in X where the Temperature indicator will be visually rendered")
                .defineInRange("setPosXHeat", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

        THE_INCINERATOR_PASSIVE_TEXT_RENDER_Y = builder
                .comment("Determine the position in Y where the indicator is visually rendered as a percentage of the Temperature")
                .defineInRange("setPosYHeatText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);

        THE_INCINERATOR_PASSIVE_TEXT_RENDER_X = builder
                .comment("Determine the position in X where the indicator is visually rendered as a percentage of the Temperature")
                .defineInRange("setPosXHeatText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);

        builder.pop();

        THE_INCINERATOR_CONFIG = builder.build();
    }

    /**
     * The three particle flags default to false, meaning not disabled, and the getters below
     * return them unchanged.
     */
    public static boolean getDisableTheIncineratorWeaponParticle() {
        return DISABLE_THE_INCINERATOR_WEAPON_PARTICLE.get();
    }
    public static double getParticleRateIncineratorWeaponParticle() {
        return INCINERATOR_WEAPON_PARTICLE_COUNT.get();
    }
    /**
     * Holds a separate rate from getParticleRateIncineratorWeaponParticle, so the two particle
     * paths can be tuned independently.
     */
    public static double getParticleRateIncineratorWeaponPOTBParticle() {
        return INCINERATOR_POTB_WEAPON_PARTICLE_COUNT.get();
    }

    public static boolean getDisableTheIncineratorSwimParticle() {
        return DISABLE_THE_INCINERATOR_SWIMG_PARTICLE.get();
    }
    public static boolean getDisableTheIncineratorRunparticle() {
        return DISABLE_THE_INCINERATOR_RUN_PARTICLE.get();
    }

    /**
     * Returns the configured weight from 4 to 20 as stored; nothing here rounds it to an even
     * number.
     */
    public static int getIncineratorSyncWeight() {
        return THE_INCINERATOR_SYNC_WEIGHT.get();
    }

    /**
     * The cooldown getters return raw ints from the spec; units and any conversion are up to the
     * code that reads them.
     */
    public static int getIgnitiumElytraChestplateImpulseCooldown() {
        return THE_INCINERATOR_ELYTRA_CHESTPLATE_IMPULSE_COOLDOWN_USE.get();
    }
    public static int getIgnitiumElytraChestplateRecoveryCooldown() {
        return THE_INCINERATOR_ELYTRA_CHESTPLATE_IMPULSE_COOLDOWN_RECOVERY.get();
    }
    public static int getIgnitiumHelmetCooldown() {
        return THE_INCINERATOR_HELMET_COOLDOWN_USE.get();
    }
    public static int getTheIncineratorCooldown() {
        return THE_INCINERATOR_INCINERATE_COOLDOWN_USE.get();
    }

    /**
     * The offset getters pair up as indicator Y/X and text Y/X, and each reads its own key, so
     * changing one offset does not move the others.
     */
    public static int getTheIncineratorPassiveRenderY() {
        return THE_INCINERATOR_PASSIVE_RENDER_Y.get();
    }
    public static int getTheIncineratorPassiveRenderX() {
        return THE_INCINERATOR_PASSIVE_RENDER_X.get();
    }
    public static int getTheIncineratorTextRenderY() {
        return THE_INCINERATOR_PASSIVE_TEXT_RENDER_Y.get();
    }
    public static int getTheIncineratorTextRenderX() {
        return THE_INCINERATOR_PASSIVE_TEXT_RENDER_X.get();
    }
}
