// Stand-in for Minecraft: a biome's climate: its temperature and whether it has rain or snow at all.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;

    public Biome(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    public boolean m_264473_() { return hasPrecipitation; }

    /** Below 0.15 it snows instead of raining. */
    public boolean m_198904_(BlockPos pos) { return !m_198906_(pos); }

    /**
     * Ignores the position; Minecraft's cools with height.
     */
    public boolean m_198906_(BlockPos pos) { return temperature >= 0.15f; }
}
