// Stand-in for Minecraft: a living entity: health, attributes, effects, equipment, an item in use, hurting (with Forge's events, Resistance and the totem), death, falling and simple motion.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20f;
    /** The amount of the last hurt that landed, while the invulnerable time runs. */
    protected float f_20898_;
    private LivingEntity lastHurtMob;
    private int deathTime;
    private boolean onGround;
    private float fallDistance;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useItemHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private boolean fallFlying;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0f, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_); }

    /** The entity this one last hurt (forgotten once it is no longer alive). */
    public LivingEntity m_21214_() { return lastHurtMob; }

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

    /** Takes the effect off; returns what it was, or null. */
    public MobEffectInstance m_6234_(MobEffect effect) { return effects.remove(effect); }

    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** Starts using the stack in the hand for its use duration, as long as it has one. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemHand = hand;
        useItemRemaining = stack.m_41779_();
    }

    /** The item in the hand broke: its break sound plays at the entity. */
    public void m_21190_(InteractionHand hand) { m_5496_(SoundEvent.m_262824_(ResourceLocation.parse("minecraft:entity.item.break")), 0.8f, 1.0f); }

    /** The hand of the item in use (or last used). */
    public InteractionHand m_7655_() { return useItemHand; }

    public boolean m_6117_() { return !useItem.m_41619_() && useItemRemaining > 0; }

    public boolean m_20096_() { return onGround; }

    /** Gliding with an elytra (started and stopped by Player); landing stops it. */
    public boolean m_21255_() { return fallFlying; }

    protected void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    /**
     * Hurts on the server, as Minecraft does: a hurt that lands starts 20 ticks of invulnerable
     * time and is remembered; while more than 10 are left, only a larger hurt lands, by the
     * difference (one that does not land posts no event). Forge's
     * LivingHurtEvent may change or cancel the amount, then Resistance lowers it by a fifth per
     * level (not for damage out of the world), then LivingDamageEvent may change or cancel it; at
     * no health a totem of undying in a hand saves the entity (Forge's LivingUseTotemEvent may
     * refuse), else LivingDeathEvent is posted, and cancelling it keeps the entity alive.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Armour, enchantment protection, absorption and Forge's LivingAttackEvent are left out of
        // this stub, where Minecraft applies them all when an entity is hurt.
        if (m_9236_().f_46443_ || m_21224_() || m_213877_()) return false;
        float landed = amount;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            landed = amount - f_20898_;
        } else {
            f_19802_ = 20;
        }
        f_20898_ = amount;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, landed);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        LivingDamageEvent dealt = new LivingDamageEvent(this, source, afterResistance(source, hurt.getAmount()));
        if (MinecraftForge.EVENT_BUS.post(dealt)) return false;
        if (dealt.getAmount() > 0) m_21153_(health - dealt.getAmount());
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) attacker.lastHurtMob = this;
        // A cancelled death raises health to at least 1 in this stub, while in Forge health stays
        // wherever the listeners left it.
        if (m_21224_() && !useTotem(source) && MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) m_21153_(Math.max(health, 1f));
        return true;
    }

    private float afterResistance(DamageSource source, float amount) {
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance == null || source.m_276093_(DamageSources.FELL_OUT_OF_WORLD)) return amount;
        return Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0f, 0f);
    }

    /** The totem in a hand (main hand first) is used up: health 1, effects gone. */
    private boolean useTotem(DamageSource source) {
        if (source.m_276093_(DamageSources.FELL_OUT_OF_WORLD)) return false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack totem = m_21120_(hand);
            if (!totem.m_150930_(Items.f_42747_)) continue;
            // A refused totem ends the search in this stub, while Forge goes on to check the other
            // hand.
            if (MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(this, source))) return false;
            // This stub empties the whole stack and gives no Regeneration, Absorption or Fire
            // Resistance, while Minecraft takes one totem and grants those effects.
            m_21008_(hand, ItemStack.f_41583_);
            m_21153_(1.0f);
            effects.clear();
            return true;
        }
        return false;
    }

    /**
     * A fall ends: Forge's LivingFallEvent is posted (cancelling it spares the entity), then the
     * entity takes 1 damage per block fallen beyond 3.
     */
    private void causeFallDamage(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance, 1.0f);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int damage = (int) Math.ceil((event.getDistance() - 3.0f) * event.getDamageMultiplier());
        if (damage > 0) m_6469_(m_269291_().m_268989_(), damage);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (lastHurtMob != null && !lastHurtMob.m_6084_()) lastHurtMob = null;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        if (m_21224_()) {
            if (++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) m_142687_(RemovalReason.KILLED);
            return;
        }
        effects.values().removeIf(effect -> !effect.tick());
        // Neither the item's m_5929_ nor its finishing step runs in this stub, as they do in
        // Minecraft; the stack just stops being in use.
        if (m_6117_() && --useItemRemaining == 0) useItem = ItemStack.f_41583_;
        travel();
    }

    /** Moves by the motion; gravity and drag in the air, friction on the ground, which ends a fall (water resets it). */
    private void travel() {
        Vec3 motion = m_20184_();
        double floor = m_9236_().floorBelow(m_20185_(), m_20186_(), m_20189_());
        double nextY = m_20186_() + motion.f_82480_;
        if (nextY <= floor && motion.f_82480_ <= 0) {
            onGround = true;
            fallFlying = false;
            float fell = fallDistance;
            fallDistance = 0;
            m_6034_(m_20185_() + motion.f_82479_, floor, m_20189_() + motion.f_82481_);
            m_20334_(motion.f_82479_ * 0.6, 0, motion.f_82481_ * 0.6);
            if (fell > 0) causeFallDamage(fell);
        } else {
            onGround = false;
            if (m_20069_()) fallDistance = 0;
            else if (fallFlying && motion.f_82480_ > -0.5) fallDistance = 1.0f;
            else if (motion.f_82480_ < 0) fallDistance -= (float) motion.f_82480_;
            m_6034_(m_20185_() + motion.f_82479_, nextY, m_20189_() + motion.f_82481_);
            if (fallFlying) m_20256_(glide(motion));
            else m_20334_(motion.f_82479_ * 0.91, (motion.f_82480_ - 0.08) * 0.98, motion.f_82481_ * 0.91);
        }
    }

    /** Elytra flight, as Minecraft's: the more level the look, the less gravity; a dive turns into speed forward, looking up climbs. */
    private Vec3 glide(Vec3 motion) {
        Vec3 look = m_20154_();
        double pitch = Math.toRadians(m_146909_()), level = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_), speed = motion.horizontalDistance();
        double lift = Math.cos(pitch) * Math.cos(pitch) * Math.min(1.0, look.m_82553_() / 0.4);
        Vec3 next = motion.m_82520_(0, 0.08 * (-1.0 + lift * 0.75), 0);
        if (next.f_82480_ < 0 && level > 0) {
            double turn = next.f_82480_ * -0.1 * lift;
            next = next.m_82520_(look.f_82479_ * turn / level, turn, look.f_82481_ * turn / level);
        }
        if (pitch < 0 && level > 0) {
            double climb = speed * -Math.sin(pitch) * 0.04;
            next = next.m_82520_(-look.f_82479_ * climb / level, climb * 3.2, -look.f_82481_ * climb / level);
        }
        if (level > 0) next = next.m_82520_((look.f_82479_ / level * speed - next.f_82479_) * 0.1, 0, (look.f_82481_ / level * speed - next.f_82481_) * 0.1);
        return next.m_82542_(0.99, 0.98, 0.99);
    }
}
