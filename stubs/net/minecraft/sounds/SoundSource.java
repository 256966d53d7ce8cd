// Stand-in for Minecraft: the sound category.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Minecraft also has MUSIC, RECORDS, WEATHER, AMBIENT and VOICE.
     */
    MASTER, PLAYERS, NEUTRAL, HOSTILE, BLOCKS
}
