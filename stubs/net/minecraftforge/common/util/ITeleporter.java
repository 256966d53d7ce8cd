// Stand-in for Forge: moves an entity to another dimension (the host has one).
package net.minecraftforge.common.util;

public interface ITeleporter {
}
