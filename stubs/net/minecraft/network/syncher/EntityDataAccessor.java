// Stand-in for Minecraft: the key of one synced entity value.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    EntityDataAccessor(int id) { this.id = id; }

    int id() { return id; }
}
