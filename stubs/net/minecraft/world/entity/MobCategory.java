// Stand-in for Minecraft: what kind of creature an entity type is.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
