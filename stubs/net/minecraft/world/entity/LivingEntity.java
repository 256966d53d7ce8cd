// Stand-in for Minecraft: a living entity: health, attributes, effects, held items, an item in use, hurting (with Forge's events), death and simple motion.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20f;
    private int deathTime;
    private boolean onGround;
    private float fallDistance;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0f, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_); }

    public boolean m_21224_() { return health <= 0f; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }

    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }

    /** Adds the effect, or keeps the longer / stronger of the two. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && old.m_19564_() > effect.m_19564_()) return false;
        if (old != null && old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_()) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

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

    public boolean m_20096_() { return onGround; }

    /**
     * Hurts on the server (the stand-in keeps no invulnerable time between hits): Forge's
     * LivingHurtEvent and LivingDamageEvent may change or cancel the amount; at no health
     * LivingDeathEvent is posted, and cancelling it keeps the entity alive.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || m_213877_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        LivingDamageEvent dealt = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(dealt)) return false;
        if (dealt.getAmount() > 0) m_21153_(health - dealt.getAmount());
        if (m_21224_() && MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) m_21153_(Math.max(health, 1f));
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_21224_()) {
            if (++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) m_142687_(RemovalReason.KILLED);
            return;
        }
        effects.values().removeIf(effect -> !effect.tick());
        if (m_6117_() && --useItemRemaining == 0) useItem = ItemStack.f_41583_;
        travel();
    }

    /** Moves by the motion; gravity and drag in the air, friction on the ground, which stops a fall. */
    private void travel() {
        Vec3 motion = m_20184_();
        double floor = m_9236_().floorBelow(m_20185_(), m_20186_(), m_20189_());
        double nextY = m_20186_() + motion.f_82480_;
        if (nextY <= floor && motion.f_82480_ <= 0) {
            onGround = true;
            fallDistance = 0;
            m_6034_(m_20185_() + motion.f_82479_, floor, m_20189_() + motion.f_82481_);
            m_20334_(motion.f_82479_ * 0.6, 0, motion.f_82481_ * 0.6);
        } else {
            onGround = false;
            if (motion.f_82480_ < 0) fallDistance -= (float) motion.f_82480_;
            m_6034_(m_20185_() + motion.f_82479_, nextY, m_20189_() + motion.f_82481_);
            m_20334_(motion.f_82479_ * 0.91, (motion.f_82480_ - 0.08) * 0.98, motion.f_82481_ * 0.91);
        }
    }
}
