// Stand-in for the Cataclysm mod: a phantom halberd that strikes up from the ground after its warm-up, hurting the living around it once.
package com.github.L_Ender.cataclysm.entity.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Phantom_Halberd_Entity extends Entity {
    private static final EntityType<Phantom_Halberd_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 0.6f, 2f);
    private static final double REACH = 0.8;
    private final LivingEntity caster;
    private final float damage;
    private int warmupDelayTicks;

    public Phantom_Halberd_Entity(Level level, double x, double y, double z, float yRot, int warmupDelayTicks, LivingEntity caster, float damage) {
        super(TYPE, level);
        m_6034_(x, y, z);
        m_146922_(yRot);
        this.warmupDelayTicks = warmupDelayTicks;
        this.caster = caster;
        this.damage = damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || --warmupDelayTicks > 0) return;
        m_9236_().hurtAround(m_20182_(), REACH, caster, new DamageSource("phantom_halberd", this, caster), damage);
        m_146870_();
    }
}
