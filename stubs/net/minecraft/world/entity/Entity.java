// Stand-in for Minecraft: an entity with an id, a level, a position and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private double x, y, z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public CompoundTag getPersistentData() { return persistentData; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() { removed = true; }

    public void m_8119_() {}
}
