// Stand-in for Epic Fight: an oriented box collider (count, half sizes, centre offset), laid at the joint that holds the weapon.
package yesman.epicfight.api.collider;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class MultiOBBCollider implements Collider {
    private final double halfX, halfY, halfZ;
    private final Vec3 center;

    /**
     * count is ignored and one box is used; Epic Fight's collider sweeps that many oriented boxes.
     */
    public MultiOBBCollider(int count, double halfX, double halfY, double halfZ, double centerX, double centerY, double centerZ) {
        this.halfX = halfX;
        this.halfY = halfY;
        this.halfZ = halfZ;
        this.center = new Vec3(centerX, centerY, centerZ);
    }

    /**
     * The box's centre is given in the joint's space (-z runs along the blade, ahead of the body);
     * as the box turns in a swing, both its horizontal half sizes are the larger of the two.
     */
    @Override
    public AABB boxFor(LivingEntityPatch<?> attacker, Joint joint) {
        Vec3 at = attacker.jointPosition(joint, center);
        double half = Math.max(halfX, halfZ);
        return new AABB(at.f_82479_, at.f_82480_, at.f_82481_, at.f_82479_, at.f_82480_, at.f_82481_).m_82377_(half, halfY, half);
    }
}
