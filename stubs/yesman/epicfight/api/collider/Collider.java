// Stand-in for Epic Fight: the space an attack reaches, in front of the attacker.
package yesman.epicfight.api.collider;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.entity.LivingEntity;

public interface Collider {
    /** The box it covers for the attacker. */
    AABB boxFor(LivingEntity attacker);
}
