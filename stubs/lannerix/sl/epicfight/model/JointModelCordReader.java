// Stand-in for the author's library: the world position of a point given in the space of one of an entity's Epic Fight joints.
package lannerix.sl.epicfight.model;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class JointModelCordReader {
    /**
     * The joint's transform in the entity's pose at that (partial tick) time, turned with the
     * body (and half round, as Epic Fight's model space faces -z) and moved to the entity's
     * position, applied to the offset. A missing joint gives the entity's position plus the
     * turned offset.
     */
    public static Vec3 getModelWorldPosition(LivingEntityPatch<?> patch, Joint joint, float time, Vec3 offset) {
        LivingEntity entity = patch.getOriginal();
        OpenMatrix4f toWorld = patch.getModelMatrix(1.0F).mulFront(OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS)).mulFront(OpenMatrix4f.createTranslation((float) entity.m_20185_(), (float) entity.m_20186_(), (float) entity.m_20189_()));
        if (joint != null) {
            Pose pose = patch.getAnimator().getPose(time);
            toWorld = toWorld.mulBack(patch.getArmature().getBindedTransformFor(pose, joint));
        }
        return OpenMatrix4f.transform(toWorld, offset);
    }
}
