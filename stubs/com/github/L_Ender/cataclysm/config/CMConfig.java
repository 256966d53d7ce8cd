// Stand-in for the Cataclysm mod: its config values for the weapons this mod works with (its defaults).
package com.github.L_Ender.cataclysm.config;

public class CMConfig {
    public static double AstrapeDamage = 8.0;
    public static double AstrapeAreaDamage = 4.0;
    public static int AstrapeCooldown = 100;
    public static int CeraunusCooldown = 160;
    public static double CeraunusWaveDamage = 7.0;
    public static int CursiumHelmetCooldown = 1200;
    public static int CursiumChestplateCooldown = 1600;
    public static int CursiumBootsCooldown = 400;
}
