// Stand-in for Minecraft: a player (one object per side, sharing the entity id), with item cooldowns, its carried items' ticks, vanilla attacks, creative mode and elytra gliding.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = m_7478_();
    private boolean creative;

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    protected ItemCooldowns m_7478_() { return new ItemCooldowns(); }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public boolean m_7500_() { return creative; }

    /** Starts gliding with an elytra. */
    public void m_36320_() { setFallFlying(true); }

    /** One tick: the living entity's, then each item held or worn ticks (inventory index: hands 0, armour feet 0 to head 3), then the item cooldowns count down. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) stack.m_41720_().inventoryTick(stack, m_9236_(), this, Math.max(0, slot.ordinal() - 2), slot == EquipmentSlot.MAINHAND);
        }
        cooldowns.m_41518_();
    }

    /** A vanilla attack: the target takes the attack damage as a player attack; on a hit the held item's hurtEnemy runs. */
    public void m_5706_(Entity target) {
        ItemStack stack = m_21205_();
        // The attack damage attribute alone is dealt in this stub, while Minecraft also scales it
        // by attack strength and adds criticals, enchantment damage and knockback.
        if (target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_)) && target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41720_().hurtEnemy(stack, living, this);
        }
    }

    @Override
    public float m_20192_() { return 1.62f; }

    /** Whether this player may hurt the other: the server's PvP rule, as teams are not kept here. */
    public boolean m_7099_(Player other) { return m_9236_().m_7654_() == null || m_9236_().m_7654_().m_129799_(); }
}
