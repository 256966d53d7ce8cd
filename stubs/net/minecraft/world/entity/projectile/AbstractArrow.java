// Stand-in for Minecraft: an arrow-like projectile: it flies with drag and gravity, hits entities for its base damage and sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Flies with drag and gravity and sticks in blocks; an entity hit does nothing in this stub,
 * unlike vanilla, where it deals damage.
 */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private boolean noPhysics;
    private boolean inGround;
    private double baseDamage = 2.0;
    private SoundEvent soundEvent = m_7239_();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround && !noPhysics) return;
        if (!noPhysics) {
            HitResult hit = findHit();
            if (hit != null) m_6532_(hit);
            if (m_213877_() || inGround && !noPhysics) return;
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        if (!noPhysics) m_20334_(motion.f_82479_ * 0.99, motion.f_82480_ * 0.99 - 0.05, motion.f_82481_ * 0.99);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        inGround = true;
        m_146884_(result.m_82450_());
        m_20256_(Vec3.f_82478_);
        m_5496_(m_36784_(), 1.0f, 1.0f);
    }

    /** Leaving the block it stuck in, as a returning arrow does. */
    public void m_36790_(boolean noPhysics) {
        this.noPhysics = noPhysics;
        if (noPhysics) inGround = false;
    }

    public boolean m_36797_() { return noPhysics; }

    public double m_36789_() { return baseDamage; }

    public void m_36781_(double damage) { this.baseDamage = damage; }

    public SoundEvent m_36784_() { return soundEvent; }

    protected abstract SoundEvent m_7239_();

    protected void m_7761_(LivingEntity target) {}

    protected abstract ItemStack m_7941_();

    /**
     * Only ALLOWED permits pickup here, while vanilla also lets creative players pick up
     * CREATIVE_ONLY arrows.
     */
    protected boolean m_142470_(Player player) { return f_36705_ == Pickup.ALLOWED; }

    public boolean shouldRiderSit() { return true; }

    public boolean m_6783_(double distance) { return distance < 4096; }

    protected float m_6882_() { return 0.6f; }

    /**
     * Returns itself without moving, unlike Forge, which moves the entity into the other level.
     */
    public Entity changeDimension(ServerLevel level, ITeleporter teleporter) { return this; }
}
