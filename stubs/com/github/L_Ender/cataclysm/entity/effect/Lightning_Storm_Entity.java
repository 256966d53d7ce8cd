// Stand-in for the Cataclysm mod: a lightning storm at a place: its strike hurts the living within its size once, then it lasts its life time.
package com.github.L_Ender.cataclysm.entity.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Lightning_Storm_Entity extends Entity {
    private static final EntityType<Lightning_Storm_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 1f, 1f);
    private final int lifeTime;
    private final float areaDamage, onHitDamage, size;
    private final LivingEntity caster;
    private int age;

    public Lightning_Storm_Entity(Level level, double x, double y, double z, float yRot, int lifeTime, float areaDamage, float onHitDamage, LivingEntity caster, float size) {
        super(TYPE, level);
        m_6034_(x, y, z);
        m_146922_(yRot);
        this.lifeTime = lifeTime;
        this.areaDamage = areaDamage;
        this.onHitDamage = onHitDamage;
        this.caster = caster;
        this.size = size;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (age == 0) m_9236_().hurtAround(m_20182_(), size, caster, new DamageSource("lightning_storm", this, caster), onHitDamage + areaDamage);
        if (++age >= lifeTime) m_146870_();
    }
}
