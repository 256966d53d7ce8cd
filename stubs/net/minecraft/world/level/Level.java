// Stand-in for Minecraft: a world side that holds and ticks its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public abstract class Level {
    public final boolean f_46443_;
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    /** Host side: one tick of every entity; removed ones leave the level. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    public List<Entity> entities() { return entities; }
}
