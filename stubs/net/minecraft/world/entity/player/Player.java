// Stand-in for Minecraft: a player (one object per side, sharing the entity id), with item cooldowns, creative mode and elytra gliding.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = m_7478_();
    private boolean creative;

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    protected ItemCooldowns m_7478_() { return new ItemCooldowns(); }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public boolean m_7500_() { return creative; }

    /** Host side: creative mode on or off. */
    public void setCreative(boolean creative) { this.creative = creative; }

    /** Starts gliding with an elytra. */
    public void m_36320_() { setFallFlying(true); }

    public void m_36321_() { setFallFlying(false); }

    /** One tick: the living entity's, then the item cooldowns count down. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
    }

    @Override
    public float m_20192_() { return 1.62f; }

    /** Whether this player may hurt the other: the server's PvP rule, as teams are not kept here. */
    public boolean m_7099_(Player other) { return m_9236_().m_7654_() == null || m_9236_().m_7654_().m_129799_(); }
}
