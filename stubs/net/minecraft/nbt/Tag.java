// Stand-in for Minecraft's NBT: a value that a compound or list can hold.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
}
