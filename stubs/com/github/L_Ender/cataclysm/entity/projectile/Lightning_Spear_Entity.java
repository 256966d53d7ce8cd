// Stand-in for the Cataclysm mod: the Astrape's lightning spear: it speeds up along its heading, hurts what it hits for its damage and the area around for its area damage, then is gone.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Lightning_Spear_Entity extends Projectile {
    private static final EntityType<Lightning_Spear_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 0.5f, 0.5f);
    public double accelerationPower = 0.1;
    private final Vec3 direction;
    private final float damage;
    private float areaDamage;
    private float areaRadius;
    private int life;

    public Lightning_Spear_Entity(LivingEntity shooter, Vec3 direction, Level level, float damage, float hpDamage) {
        this(TYPE, shooter, direction, level, damage);
    }

    protected Lightning_Spear_Entity(EntityType<? extends Lightning_Spear_Entity> type, LivingEntity shooter, Vec3 direction, Level level, float damage) {
        super(type, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
        this.direction = direction.m_82541_();
        this.damage = damage;
    }

    protected Lightning_Spear_Entity(EntityType<? extends Lightning_Spear_Entity> type, Level level) {
        super(type, level);
        this.direction = Vec3.f_82478_;
        this.damage = 0;
    }

    public void setAreaDamage(float areaDamage) { this.areaDamage = areaDamage; }

    public void setAreaRadius(float areaRadius) { this.areaRadius = areaRadius; }

    /** The heading it speeds up along; a homing spear turns it. */
    protected Vec3 heading() { return direction; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (++life > 200) {
            m_146870_();
            return;
        }
        m_20256_(m_20184_().m_82490_(0.95).m_82549_(heading().m_82490_(accelerationPower)));
        moveOrHit();
    }

    @Override
    protected void m_6532_(HitResult result) {
        DamageSource source = new DamageSource("lightning_spear", this, m_19749_());
        if (result instanceof EntityHitResult entityHit) entityHit.m_82443_().m_6469_(source, damage);
        m_9236_().hurtAround(result.m_82450_(), areaRadius, m_19749_(), source, areaDamage);
        m_146870_();
    }
}
