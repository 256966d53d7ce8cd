// Stand-in for Minecraft: a kind of damage, known by its message id.
package net.minecraft.world.damagesource;

/**
 * Minecraft's damage type also holds scaling, exhaustion and effects.
 */
public record DamageType(String msgId) {
}
