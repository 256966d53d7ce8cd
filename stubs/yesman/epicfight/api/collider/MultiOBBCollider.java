// Stand-in for Epic Fight: an oriented box collider (count, half sizes, centre offset), placed as a box in front of the attacker.
package yesman.epicfight.api.collider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MultiOBBCollider implements Collider {
    private final double halfX, halfY, halfZ, centerY, reach;

    public MultiOBBCollider(int count, double halfX, double halfY, double halfZ, double centerX, double centerY, double centerZ) {
        this.halfX = halfX;
        this.halfY = halfY;
        this.halfZ = halfZ;
        this.centerY = centerY;
        this.reach = Math.abs(centerZ) + halfZ;
    }

    /** Centred on the attacker's look, as far ahead as the box reaches (at least 2 blocks). */
    @Override
    public AABB boxFor(LivingEntity attacker) {
        double ahead = Math.max(reach, 2.0);
        Vec3 center = attacker.m_20182_().m_82520_(0, Math.max(centerY, 1.0), 0).m_82549_(attacker.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(ahead / 2));
        double half = Math.max(Math.max(halfX, halfZ), ahead / 2);
        return new AABB(center.f_82479_, center.f_82480_, center.f_82481_, center.f_82479_, center.f_82480_, center.f_82481_).m_82377_(half, Math.max(halfY, 1.0), half);
    }
}
