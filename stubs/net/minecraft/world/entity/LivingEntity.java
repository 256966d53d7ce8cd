// Stand-in for Minecraft: a living entity with health, held items and an item in use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health = 20f;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0f, health); }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    /** Starts using the stack in the hand for its use duration, as long as it has one. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41779_();
    }

    public boolean m_6117_() { return !useItem.m_41619_() && useItemRemaining > 0; }

    public ItemStack m_21211_() { return useItem; }

    public int m_21212_() { return useItemRemaining; }

    @Override
    public void m_8119_() {
        if (m_6117_() && --useItemRemaining == 0) useItem = ItemStack.f_41583_;
    }
}
