// Stand-in for the Cataclysm mod: Ignis' fireball: it flies as it is sent and hurts what it hits.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Ignis_Fireball_Entity extends Projectile {
    private static final EntityType<Ignis_Fireball_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 0.6f, 0.6f);
    private boolean soul;
    private int up;
    private int life;

    public Ignis_Fireball_Entity(Level level, LivingEntity shooter) {
        super(TYPE, level);
        m_5602_(shooter);
    }

    public void setSoul(boolean soul) { this.soul = soul; }

    public boolean isSoul() { return soul; }

    /** Ticks it takes to reach its target. */
    public void setUp(int up) { this.up = up; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (++life > 300) {
            m_146870_();
            return;
        }
        moveOrHit();
    }

    @Override
    protected void m_6532_(HitResult result) {
        DamageSource source = new DamageSource(soul ? "soul_fireball" : "fireball", this, m_19749_());
        if (result instanceof EntityHitResult entityHit) entityHit.m_82443_().m_6469_(source, soul ? 8 : 6);
        m_146870_();
    }
}
