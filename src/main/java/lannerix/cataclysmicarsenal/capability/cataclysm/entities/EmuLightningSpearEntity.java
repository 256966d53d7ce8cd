package lannerix.cataclysmicarsenal.capability.cataclysm.entities;

import com.github.L_Ender.cataclysm.entity.projectile.Lightning_Spear_Entity;

import java.util.Comparator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryEntities;

/**
 * A homing variant of the Cataclysm lightning spear: each tick it turns half-way toward the
 * nearest living entity ahead of it (never its owner), keeping its speed, and speeds up toward it;
 * with none ahead it flies straight on.
 */
public class EmuLightningSpearEntity extends Lightning_Spear_Entity {

    /**
     * Search reach in blocks around the spear used by heading(). Anything farther is ignored, and
     * the spear flies straight on.
     */
    private static final double HOMING_RANGE = 24.0;

    public EmuLightningSpearEntity(EntityType<? extends EmuLightningSpearEntity> type, Level level) {
        super(type, level);
    }

    public EmuLightningSpearEntity(LivingEntity owner, Vec3 direction, Level level, float damage) {
        super(CataclysmicArsenalRegistryEntities.EMU_LIGHTNING_SPEAR.get(), owner, direction, level, damage);
    }

    @Override
    public void m_8119_() {
        Vec3 motion = this.m_20184_();
        if (!this.m_9236_().f_46443_ && motion.m_82556_() > 0) {
            // Adding the unit current direction to the unit heading and renormalising halves the
            // angle. Example: flying east with the target due north gives north-east. Scaling back
            // keeps the speed.
            Vec3 turned = motion.m_82541_().m_82549_(this.heading()).m_82541_();
            this.m_20256_(turned.m_82490_(motion.m_82553_()));
        }
        super.m_8119_();
    }

    @Override
    protected Vec3 heading() {
        Vec3 position = this.m_20182_();
        Vec3 motion = this.m_20184_();
        // Aims at each candidate's mid-height. Of the targets ahead, the nearest by squared
        // distance wins. With none, the parent's heading is kept.
        return this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(HOMING_RANGE)).stream()
                .filter(target -> target != this.m_19749_() && target.m_6084_())
                .map(target -> target.m_20182_().m_82520_(0, target.m_20206_() / 2f, 0))
                // Only what lies ahead: a target behind the spear is not turned back to.
                .filter(aim -> motion.m_82556_() == 0 || dot(aim.m_82546_(position), motion) > 0)
                .min(Comparator.comparingDouble(aim -> aim.m_82557_(position)))
                .map(aim -> aim.m_82546_(position).m_82541_())
                .orElseGet(super::heading);
    }

    /**
     * Plain 3D dot product. A positive result means the target lies in front of the current
     * motion.
     */
    private static double dot(Vec3 a, Vec3 b) {
        return a.f_82479_ * b.f_82479_ + a.f_82480_ * b.f_82480_ + a.f_82481_ * b.f_82481_;
    }
}
