// Stand-in for Minecraft: math helpers.
package net.minecraft.util;

/**
 * Exact java.lang.Math calls, where Minecraft's sine and cosine read a lookup table.
 */
public class Mth {
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    public static float m_14089_(float value) { return (float) Math.cos(value); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
