// Stand-in for Epic Fight: the dashing attack of a weapon's combo.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;

public class DashAttackAnimation extends BasicAttackAnimation {
    public DashAttackAnimation(float transitionTime, float antic, float contact, float recovery, Collider collider, Joint joint, AnimationManager.AnimationAccessor<? extends DashAttackAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, antic, contact, recovery, collider, joint, accessor, armature);
    }
}
