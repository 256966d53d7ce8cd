// Stand-in for Minecraft: the pose shown while an item is in use.
package net.minecraft.world.item;

public enum UseAnim {
    /**
     * Lacks Minecraft's EAT and DRINK.
     */
    NONE, BLOCK, BOW, SPEAR
}
