// Stand-in for Minecraft: a projectile with an owner; it finds what its next move hits and reacts to it.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<?> type, Level level) { super(type, level); }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    @Nullable
    public Entity m_19749_() { return owner; }

    /** Sends it along the direction at the speed, with a random spread. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 spread = new Vec3(f_19796_.m_188583_(), f_19796_.m_188583_(), f_19796_.m_188583_()).m_82490_(0.0075 * inaccuracy);
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82549_(spread).m_82490_(velocity);
        m_20256_(motion);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180 / Math.PI));
        m_146926_((float) (Math.atan2(motion.f_82480_, motion.horizontalDistance()) * 180 / Math.PI));
    }

    /**
     * Sends it the way a shooter with that pitch and yaw (plus roll added to the pitch) looks, at
     * the speed, adding the shooter's own motion (its vertical motion only while in the air).
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float toRad = (float) Math.PI / 180F;
        float x = -Mth.m_14031_(yRot * toRad) * Mth.m_14089_(xRot * toRad);
        float y = -Mth.m_14031_((xRot + roll) * toRad);
        float z = Mth.m_14089_(yRot * toRad) * Mth.m_14089_(xRot * toRad);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        boolean onGround = shooter instanceof LivingEntity living && living.m_20096_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, onGround ? 0.0 : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    /** The first living entity (not the owner) or solid block on the way of this tick's move, or null. */
    @Nullable
    protected HitResult findHit() {
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        BlockHitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = block.m_6662_() == HitResult.Type.BLOCK ? block.m_82450_() : to;
        Vec3 step = end.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(step.m_82553_() / 0.1));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(step.m_82490_((double) i / steps));
            // Only living entities are checked in this stub, while Minecraft's projectiles hit any
            // pickable entity.
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(Math.max(1.0, step.m_82553_() + 1)))) {
                if (m_5603_(target) && target.m_20191_().m_82400_(0.3).m_82390_(point)) return new EntityHitResult(target);
            }
        }
        return block.m_6662_() == HitResult.Type.BLOCK ? block : null;
    }

    /** Host side: reacts to what this tick's move hits, or else makes the move. */
    protected void moveOrHit() {
        HitResult hit = findHit();
        if (hit != null) m_6532_(hit);
        else m_146884_(m_20182_().m_82549_(m_20184_()));
    }

    /**
     * This stub never hits the owner, while Minecraft lets a projectile hit its owner once it has
     * left the owner's box.
     */
    protected boolean m_5603_(Entity target) { return target != owner && target.m_6084_() && !target.m_5833_(); }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) m_5790_(entityHit);
        else if (result instanceof BlockHitResult blockHit) m_8060_(blockHit);
    }

    protected void m_5790_(EntityHitResult result) {}

    protected void m_8060_(BlockHitResult result) {}
}
