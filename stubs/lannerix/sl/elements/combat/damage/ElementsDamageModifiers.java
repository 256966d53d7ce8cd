// Stand-in for the author's library: an element's damage on a target: its aura reactions and the conductor effect.
package lannerix.sl.elements.combat.damage;

import java.util.Map;
import java.util.WeakHashMap;

import lannerix.sl.elements.combat.handlers.ElementsType;
import lannerix.sl.elements.registry.ElementsRegistryEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class ElementsDamageModifiers {
    /** How long an element stays on a target as its aura, in ticks. */
    public static final int AURA_TICKS = 120;

    private record Aura(ElementsType element, long until) {}

    private static final Map<LivingEntity, Aura> AURAS = new WeakHashMap<>();

    /**
     * The damage of an element hitting the target. Another element's aura on the target reacts
     * and is used up: aqua with ignis (either way) x1.5, volt with aqua x1.25, ignis with volt
     * x1.5; with no aura (or the same element's) the element becomes the target's aura for
     * AURA_TICKS. Volt on a CONDUCTOR bearer is then raised by 25% per effect level.
     */
    public static synchronized float applyElementalModifiers(LivingEntity target, float damage, ElementsType element) {
        long now = target.m_9236_().m_46467_();
        Aura aura = AURAS.get(target);
        if (aura != null && aura.until() <= now) aura = null;
        float multiplier = 1.0F;
        if (aura == null || aura.element() == element) {
            AURAS.put(target, new Aura(element, now + AURA_TICKS));
        } else {
            multiplier = reaction(aura.element(), element);
            AURAS.remove(target);
        }
        if (element == ElementsType.VOLT && ElementsRegistryEffects.CONDUCTOR.isPresent()) {
            MobEffectInstance conductor = target.m_21124_(ElementsRegistryEffects.CONDUCTOR.get());
            if (conductor != null) multiplier *= 1.0F + 0.25F * (conductor.m_19564_() + 1);
        }
        return damage * multiplier;
    }

    private static float reaction(ElementsType aura, ElementsType hit) {
        if (aura == ElementsType.AQUA && hit == ElementsType.VOLT || aura == ElementsType.VOLT && hit == ElementsType.AQUA) return 1.25F;
        return 1.5F;
    }
}
