// Stand-in for Epic Fight: the space an attack reaches, laid at a joint of the attacker.
package yesman.epicfight.api.collider;

import net.minecraft.world.phys.AABB;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public interface Collider {
    /** The box it covers for the attacker, in the space of the joint (the attacker's own space for no joint). */
    AABB boxFor(LivingEntityPatch<?> attacker, Joint joint);
}
