// Stand-in for Minecraft: the blocks of the host's flat world.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(false);
    public static final Block f_50069_ = new Block(true);
    /** Water: not solid (things fall and rays pass through it); an entity in it is in water. */
    public static final Block f_49990_ = new Block(false);
}
