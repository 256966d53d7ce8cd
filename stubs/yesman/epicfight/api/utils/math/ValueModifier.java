// Stand-in for Epic Fight: a change to a number: set it, or add to it, or multiply it.
package yesman.epicfight.api.utils.math;

public record ValueModifier(Float setter, float adder, float multiplier) {
    public static ValueModifier setter(float value) { return new ValueModifier(value, 0, 1); }

    public static ValueModifier adder(float value) { return new ValueModifier(null, value, 1); }

    public static ValueModifier multiplier(float value) { return new ValueModifier(null, 0, value); }

    public float getTotalValue(float base) { return setter != null ? setter : (base + adder) * multiplier; }
}
