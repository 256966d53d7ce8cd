// Stand-in for Forge: posted when a totem is about to save a dying living entity; cancelling lets it die.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingUseTotemEvent extends LivingEvent {
    private final DamageSource source;

    public LivingUseTotemEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() { return source; }
}
