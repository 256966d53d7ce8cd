// Stand-in for Forge: posted when a living entity lands after a fall, before fall damage; cancelling spares it the damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    /**
     * Final, with no setters here; Forge's event lets listeners change both.
     */
    private final float distance;
    private final float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public float getDistance() { return distance; }

    public float getDamageMultiplier() { return damageMultiplier; }
}
