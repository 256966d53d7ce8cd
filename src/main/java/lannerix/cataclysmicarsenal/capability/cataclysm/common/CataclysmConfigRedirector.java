package lannerix.cataclysmicarsenal.capability.cataclysm.common;

import com.github.L_Ender.cataclysm.config.CMConfig;

/**
 * Hands on the Cataclysm mod's own config values, so this mod's skills follow that config.
 * Cooldowns are in ticks.
 */
public class CataclysmConfigRedirector {

    /**
     * Each getter reads the CMConfig field on every call, so these values always follow whatever
     * that config holds at the time.
     */
    public static double AstrapeDamage() { return CMConfig.AstrapeDamage; }

    public static double AstrapeAreaDamage() { return CMConfig.AstrapeAreaDamage; }

    public static int AstrapeCooldown() { return CMConfig.AstrapeCooldown; }

    public static int CeraunusCooldown() { return CMConfig.CeraunusCooldown; }

    public static double CeraunusWaveDamage() { return CMConfig.CeraunusWaveDamage; }

    public static int CursiumHelmetCooldown() { return CMConfig.CursiumHelmetCooldown; }

    public static int CursiumChestplateCooldown() { return CMConfig.CursiumChestplateCooldown; }

    public static int CursiumBootsCooldown() { return CMConfig.CursiumBootsCooldown; }
}
