/*
 * Declares one Forge config spec for the Soul Render passive and exposes its values through static
 * getters. A single static initializer builds the spec in three pushed categories: a chestplate
 * cooldown, blade and movement particle settings, and on-screen offsets for a passive icon and its
 * text. The labels Server, Server To Client and Client only name sections inside one TOML file,
 * and every entry belongs to the same spec. Each getter reads its value from the loaded config, so
 * the getters rely on the spec having been registered and loaded before they are called.
 */
package lannerix.cataclysmicarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class SoulRenderConfigFile {

    /**
     * Relative path for this spec's TOML file; the Incinerator spec in this document uses the same
     * cataclysmic_arsenal folder under its own file name.
     */
    public static final String SOUL_RENDER_PATH = "cataclysmic_arsenal/soul_render.toml";

    /**
     * Assigned last in the static block, after every define, because only entries defined before
     * build() become part of the spec.
     */
    public static final ForgeConfigSpec SOUL_RENDER_CONFIG;

    public static final ForgeConfigSpec.IntValue  SOULRENDER_CURSIUMCHESTPLATE_COOLDOWN_USE;

    public static final ForgeConfigSpec.BooleanValue  DISABLE_SOULRENDER_WEAPONPARTICLE;
    public static final ForgeConfigSpec.DoubleValue SOULRENDER_WEAPONPARTICLE_COUNT;
    public static final ForgeConfigSpec.BooleanValue  DISABLE_SOULRENDER_SWIMGPARTICLE;
    public static final ForgeConfigSpec.BooleanValue  DISABLE_SOULRENDER_RUNPARTICLE;

    public static final ForgeConfigSpec.IntValue  SOULRENDER_PASSIVE_HUB_RENDER_Y;
    public static final ForgeConfigSpec.IntValue  SOULRENDER_PASSIVE_HUB_RENDER_X;
    public static final ForgeConfigSpec.IntValue  SOULRENDER_PASSIVE_HUB_RENDER_TEXT_Y;
    public static final ForgeConfigSpec.IntValue  SOULRENDER_PASSIVE_HUB_RENDER_TEXT_X;

    static {
        // Each push is matched by a pop before the next category starts, so every entry lands in
        // exactly one named TOML section.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Soul Render Category - Passive  -/- Server");

        // Bounded to 2000–10000 with default 2720; the getter returns the stored number as is, and
        // its unit is decided by the code that reads it.
        SOULRENDER_CURSIUMCHESTPLATE_COOLDOWN_USE = builder
                .comment("Cooldown when using the Cursium Chestplate ability")
                .defineInRange("setChestplateCooldown", 2720, 2000, 10000);

            builder.pop();

        builder.push("Soul Render Category - Passive  -/- Server To Client");

        DISABLE_SOULRENDER_WEAPONPARTICLE = builder
                .comment("Disable the particles that are generated on the weapon blade, when it has the Soul Render category, this disables it for ALL")
                .define("disableWeaponBladeParticles", false);

        // The upper bound is the int literal 2, widened to 2.0 by the double overload of
        // defineInRange; the default 0.4 lies inside 0.1–2.
        SOULRENDER_WEAPONPARTICLE_COUNT = builder
                .comment("Amount of particles that will be generated on the weapon blade passively")
                .defineInRange("soulRenderBladeParticleCount", 0.4, 0.1, 2);

        DISABLE_SOULRENDER_SWIMGPARTICLE = builder
                .comment("Disables thematic particles while swimming if you have full Cursium armor and have a Soul Render weapon in hand.")
                .define("disableSwimParticles", false);

        DISABLE_SOULRENDER_RUNPARTICLE = builder
                .comment("Disables thematic particles while running if you have full Cursium armor and have a Soul Render weapon in hand.")
                .define("disableRunParticles", false);

            builder.pop();

        builder.push("Soul Render Category - Passive  -/- Client");

        // Bounds of Integer.MIN_VALUE and Integer.MAX_VALUE accept any int, so these offsets,
        // including negatives such as the default -12, are only required to be integers.
        SOULRENDER_PASSIVE_HUB_RENDER_Y = builder
                .comment("Determines the Y passive icon will be rendered.")
                .defineInRange("setPosYHub", -12, Integer.MIN_VALUE, Integer.MAX_VALUE);

        SOULRENDER_PASSIVE_HUB_RENDER_X = builder
                .comment("Determines the X passive icon will be rendered.")
                .defineInRange("setPosXHub", 0, Integer.MIN_VALUE, Integer.MAX_VALUE);

        SOULRENDER_PASSIVE_HUB_RENDER_TEXT_Y = builder
                .comment("Determines the Y position where the data passive will be rendered.")
                .defineInRange("setPosYHubText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);

        // Defaults put the icon at X 0, Y -12 and its text at X 13, Y 13; each of the four keys is
        // read separately, so moving one does not move the others.
        SOULRENDER_PASSIVE_HUB_RENDER_TEXT_X = builder
                .comment("Determines the X position where the data passive will be rendered.")
                .defineInRange("setPosXHubText", 13, Integer.MIN_VALUE, Integer.MAX_VALUE);

            builder.pop();

        SOUL_RENDER_CONFIG = builder.build();
    }


    public static int getCursiumChestplateCooldown() {
        return SOULRENDER_CURSIUMCHESTPLATE_COOLDOWN_USE.get();
    }


    /**
     * The three particle flags default to false, meaning not disabled, and their getters return
     * the stored boolean unchanged.
     */
    public static boolean getDisableSoulRenderWeaponParticle() {
        return DISABLE_SOULRENDER_WEAPONPARTICLE.get();
    }
    /**
     * Returns a double between 0.1 and 2 rather than a whole count, so fractional settings such as
     * the default 0.4 reach the caller intact.
     */
    public static double getParticleRateSoulRenderWeaponParticle() {
        return SOULRENDER_WEAPONPARTICLE_COUNT.get();
    }

    public static boolean getDisableSoulRenderSwimParticle() {
        return DISABLE_SOULRENDER_SWIMGPARTICLE.get();
    }
    public static boolean getDisableSoulRenderRunParticle() {
        return DISABLE_SOULRENDER_RUNPARTICLE.get();
    }


    public static int getSoulRenderTextureHubY() {
        return SOULRENDER_PASSIVE_HUB_RENDER_Y.get();
    }
    public static int getSoulRenderTextureHubX() {
        return SOULRENDER_PASSIVE_HUB_RENDER_X.get();
    }
    public static int getSoulRenderTextHubY() {
        return SOULRENDER_PASSIVE_HUB_RENDER_TEXT_Y.get();
    }
    public static int getSoulRenderTextHubX() {
        return SOULRENDER_PASSIVE_HUB_RENDER_TEXT_X.get();
    }
}
