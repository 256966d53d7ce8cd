// Stand-in for the author's library: the world position of a point given in the space of one of an entity's Epic Fight joints.
package lannerix.sl.epicfight.model;

import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class JointModelCordReader {
    /**
     * The joint's transform in the entity's pose at that (partial tick) time (Epic Fight's stand-in
     * poses are all the rest pose), turned with the body (and half round, as Epic Fight's model
     * space faces -z) and moved to the entity's position, applied to the offset. A missing joint
     * gives the entity's position plus the turned offset.
     */
    public static Vec3 getModelWorldPosition(LivingEntityPatch<?> patch, Joint joint, float time, Vec3 offset) {
        return patch.jointPosition(joint, offset);
    }
}
