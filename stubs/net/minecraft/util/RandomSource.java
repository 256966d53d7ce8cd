// Stand-in for Minecraft: a random number source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }

    public static RandomSource m_216327_() { return new RandomSource(System.nanoTime()); }

    /** Starts the sequence anew from the seed (the host seeds a level's source to replay a roll). */
    public void m_188584_(long seed) { random.setSeed(seed); }

    public double m_188500_() { return random.nextDouble(); }

    public float m_188501_() { return random.nextFloat(); }

    public int m_188503_(int bound) { return random.nextInt(bound); }

    public boolean m_188499_() { return random.nextBoolean(); }

    public double m_188583_() { return random.nextGaussian(); }
}
