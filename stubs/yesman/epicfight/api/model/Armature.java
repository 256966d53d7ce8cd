// Stand-in for Epic Fight: an armature: its joints by name and their transforms in the model.
package yesman.epicfight.api.model;

import java.util.List;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;

public class Armature {
    private final List<Joint> joints;

    public Armature(List<Joint> joints) { this.joints = joints; }

    /** A biped's joints: the root at the feet, the hands with their tools at the sides, held ahead as in a fighting stance (model space faces -z, right is +x, as Epic Fight's). */
    public static Armature biped() {
        return new Armature(List.of(
                new Joint("Root", new Vec3f(0, 0, 0)),
                new Joint("Chest", new Vec3f(0, 1.2f, 0)),
                new Joint("Head", new Vec3f(0, 1.6f, 0)),
                new Joint("Tool_R", new Vec3f(0.4f, 0.9f, -0.6f)),
                new Joint("Tool_L", new Vec3f(-0.4f, 0.9f, -0.6f)),
                new Joint("Hand_L", new Vec3f(-0.4f, 0.9f, -0.5f)),
                new Joint("Leg_R", new Vec3f(0.15f, 0.4f, 0)),
                new Joint("Leg_L", new Vec3f(-0.15f, 0.4f, 0))));
    }

    public List<Joint> joints() { return joints; }

    public Joint searchJointByName(String name) {
        return joints.stream().filter(joint -> joint.name().equals(name)).findFirst().orElse(null);
    }

    /**
     * Ignores the pose and gives the rest position, unlike Epic Fight's.
     */
    public OpenMatrix4f getBindedTransformFor(Pose pose, Joint joint) {
        Vec3f p = joint.restPosition();
        return OpenMatrix4f.createTranslation(p.x, p.y, p.z);
    }
}
