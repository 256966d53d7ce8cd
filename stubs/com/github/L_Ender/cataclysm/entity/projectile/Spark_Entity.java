// Stand-in for the Cataclysm mod: a spark thrown in an arc; where it lands it hurts what it hits and the area around.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Spark_Entity extends Projectile {
    private static final EntityType<Spark_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 0.25f, 0.25f);
    private float damage, areaDamage, hpDamage, areaRadius;

    public Spark_Entity(Level level, LivingEntity shooter) {
        super(TYPE, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    public void setDamage(float damage) { this.damage = damage; }

    public void setAreaDamage(float areaDamage) { this.areaDamage = areaDamage; }

    /** Share of the target's max health added to the hit. */
    public void setHpDamage(float hpDamage) { this.hpDamage = hpDamage; }

    public void setAreaRadius(float areaRadius) { this.areaRadius = areaRadius; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        moveOrHit();
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -0.06, 0));
    }

    @Override
    protected void m_6532_(HitResult result) {
        DamageSource source = new DamageSource("spark", this, m_19749_());
        if (result instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
            target.m_6469_(source, damage + target.m_21233_() * hpDamage / 100f);
        }
        m_9236_().hurtAround(result.m_82450_(), areaRadius, m_19749_(), source, areaDamage);
        m_146870_();
    }
}
