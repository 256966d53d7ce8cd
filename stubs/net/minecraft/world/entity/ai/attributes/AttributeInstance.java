// Stand-in for Minecraft: an entity's value of one attribute: base value plus modifiers, applied in Minecraft's order.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) { this.baseValue = attribute.m_22082_(); }

    public void m_22100_(double value) { this.baseValue = value; }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    /** Adds the modifier to stay (the stand-in saves nothing, so it is as m_22118_). */
    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); }

    public void m_22130_(AttributeModifier modifier) { m_22120_(modifier.m_22209_()); }

    public boolean m_22109_(AttributeModifier modifier) { return modifiers.containsKey(modifier.m_22209_()); }

    /** Base plus additions, times (1 + each MULTIPLY_BASE), times each (1 + MULTIPLY_TOTAL). */
    public double m_22135_() {
        // This stub does not clamp the result to the attribute's range, while Minecraft does.
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADDITION) value += m.amount();
        double result = value;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.amount();
        return result;
    }
}
