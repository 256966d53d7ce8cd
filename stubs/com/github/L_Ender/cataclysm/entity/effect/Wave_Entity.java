// Stand-in for the Cataclysm mod: a water wave that (in state 1) rolls forward along its yaw for its life span, hurting and pushing each living thing it reaches once.
package com.github.L_Ender.cataclysm.entity.effect;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Wave_Entity extends Entity {
    private static final EntityType<Wave_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 1.5f, 1.5f);
    private static final double SPEED = 0.5;
    private final LivingEntity caster;
    private final int lifeSpan;
    private final float damage;
    private final Set<LivingEntity> hit = new HashSet<>();
    private int age;
    private int state;

    public Wave_Entity(Level level, LivingEntity caster, int lifeSpan, float damage) {
        super(TYPE, level);
        this.caster = caster;
        this.lifeSpan = lifeSpan;
        this.damage = damage;
    }

    /** 1 rolls forward; any other state keeps the wave where it is. */
    public void setState(int state) { this.state = state; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        Vec3 look = m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        if (state == 1) m_146884_(m_20182_().m_82549_(forward.m_82490_(SPEED)));
        DamageSource source = new DamageSource("wave", this, caster);
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_())) {
            if (target == caster || !target.m_6084_() || !hit.add(target)) continue;
            target.m_6469_(source, damage);
            target.m_20256_(target.m_20184_().m_82549_(forward.m_82490_(1.0)).m_82520_(0, 0.3, 0));
        }
        if (++age >= lifeSpan) m_146870_();
    }
}
