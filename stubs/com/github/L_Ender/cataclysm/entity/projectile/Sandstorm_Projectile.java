// Stand-in for the Cataclysm mod: a sandstorm sent along a direction: it flies straight, hurts each living thing it passes through once, and blows out on a wall or after a while.
package com.github.L_Ender.cataclysm.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Sandstorm_Projectile extends Projectile {
    private static final EntityType<Sandstorm_Projectile> TYPE = new EntityType<>(null, MobCategory.MISC, 1.0f, 1.5f);
    private static final double SPEED = 0.6;
    private static final int LIFETIME = 60;
    private final float damage;
    private final Set<LivingEntity> hurt = new HashSet<>();
    private int state;
    private int life;

    public Sandstorm_Projectile(LivingEntity shooter, double dx, double dy, double dz, Level level, float damage) {
        super(TYPE, level);
        m_5602_(shooter);
        this.damage = damage;
        m_20256_(new Vec3(dx, dy, dz).m_82541_().m_82490_(SPEED));
    }

    public void setState(int state) { this.state = state; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (++life > LIFETIME || findHit() instanceof BlockHitResult) {
            m_146870_();
            return;
        }
        DamageSource source = new DamageSource("sandstorm", this, m_19749_());
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_(), this::m_5603_)) {
            if (hurt.add(target)) target.m_6469_(source, damage);
        }
        m_146884_(m_20182_().m_82549_(m_20184_()));
    }

    @Override
    public String toString() { return super.toString() + " state " + state; }
}
