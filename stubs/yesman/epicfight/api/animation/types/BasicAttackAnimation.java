// Stand-in for Epic Fight: an attack of a weapon's basic combo.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;

public class BasicAttackAnimation extends AttackAnimation {
    public BasicAttackAnimation(float transitionTime, float antic, float contact, float recovery, Collider collider, Joint joint, AnimationManager.AnimationAccessor<? extends BasicAttackAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, antic, antic, contact, recovery, collider, joint, accessor, armature);
    }

    @Override
    public boolean isBasicAttackAnimation() { return true; }
}
