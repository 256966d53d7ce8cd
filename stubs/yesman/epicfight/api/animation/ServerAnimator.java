// Stand-in for Epic Fight: the server side's animator.
package yesman.epicfight.api.animation;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ServerAnimator extends Animator {
    public ServerAnimator(LivingEntityPatch<?> entitypatch) { super(entitypatch); }
}
