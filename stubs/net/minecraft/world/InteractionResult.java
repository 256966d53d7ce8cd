// Stand-in for Minecraft: how an interaction ended.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Minecraft also has CONSUME_PARTIAL.
     */
    SUCCESS, CONSUME, PASS, FAIL
}
