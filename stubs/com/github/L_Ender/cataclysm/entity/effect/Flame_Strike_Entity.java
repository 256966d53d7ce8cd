// Stand-in for the Cataclysm mod: a flame strike on the ground: after its wait it burns the living within its breadth for its duration.
package com.github.L_Ender.cataclysm.entity.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Flame_Strike_Entity extends Entity {
    private static final EntityType<Flame_Strike_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 1f, 1f);
    private final int duration, wait;
    private final float breadth, damage;
    private final boolean soul;
    private final LivingEntity caster;
    private int age;

    public Flame_Strike_Entity(Level level, double x, double y, double z, float rotation, int duration, int wait, int delay, float breadth, float damage, float hpDamage, boolean soul, LivingEntity caster) {
        super(TYPE, level);
        m_6034_(x, y, z);
        m_146922_(rotation);
        this.duration = duration;
        this.wait = wait + delay;
        this.breadth = breadth;
        this.damage = damage;
        this.soul = soul;
        this.caster = caster;
    }

    public boolean isSoul() { return soul; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (++age > wait && age % 10 == 0) m_9236_().hurtAround(m_20182_(), breadth, caster, new DamageSource("flame_strike", this, caster), damage);
        if (age > wait + duration) m_146870_();
    }
}
