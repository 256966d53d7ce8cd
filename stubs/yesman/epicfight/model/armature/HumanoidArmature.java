// Stand-in for Epic Fight: the biped armature with its named joints.
package yesman.epicfight.model.armature;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
    /**
     * Only three joints are named here; Epic Fight's biped armature names many more.
     */
    public final Joint rootJoint, toolR, toolL;

    public HumanoidArmature() {
        super(Armature.biped().joints());
        this.rootJoint = searchJointByName("Root");
        this.toolR = searchJointByName("Tool_R");
        this.toolL = searchJointByName("Tool_L");
    }
}
