// Stand-in for the Cataclysm mod: a storm serpent that rises at a place, and after its warm-up strikes its target once, then sinks away.
package com.github.L_Ender.cataclysm.entity.projectile;

import javax.annotation.Nullable;

import com.github.L_Ender.cataclysm.init.ModEntities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Storm_Serpent_Entity extends Entity {
    /** How far the serpent reaches for its target. */
    private static final double REACH = 20.0;
    /** Ticks it stays after the strike. */
    private static final int SINK_TIME = 20;
    private final int warmup;
    private final LivingEntity caster;
    private final float damage;
    @Nullable
    private final LivingEntity target;
    private int age;

    /** right: which side of its caster it rises on (only its look differs). */
    public Storm_Serpent_Entity(Level level, double x, double y, double z, float yRot, int warmup, LivingEntity caster, float damage, @Nullable LivingEntity target, boolean right) {
        super(ModEntities.STORM_SERPENT.get(), level);
        m_6034_(x, y, z);
        m_146922_(yRot);
        this.warmup = warmup;
        this.caster = caster;
        this.damage = damage;
        this.target = target;
    }

    /** The client's copy of a serpent the server made. */
    public Storm_Serpent_Entity(EntityType<Storm_Serpent_Entity> type, Level level) {
        super(type, level);
        this.warmup = 0;
        this.caster = null;
        this.damage = 0;
        this.target = null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (age == warmup && target != null && target != caster && target.m_6084_() && target.m_20270_(this) <= REACH) {
            target.m_6469_(new DamageSource("storm_serpent", this, caster), damage);
        }
        if (++age > warmup + SINK_TIME) m_146870_();
    }
}
