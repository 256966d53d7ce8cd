// Stand-in for Minecraft: a player (one object per side, sharing the entity id).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level) { super(EntityType.f_20532_, level); }

    @Override
    public float m_20192_() { return 1.62f; }

    /** Whether this player may hurt the other: the server's PvP rule, as teams are not kept here. */
    public boolean m_7099_(Player other) { return m_9236_().m_7654_() == null || m_9236_().m_7654_().m_129799_(); }
}
