// Stand-in for the author's library: Epic Fight value-modifier arithmetic.
package lannerix.sl.epicfight.math;

import yesman.epicfight.api.utils.math.ValueModifier;

public class ValueModifierUtil {
    /** The value the modifier makes of the base. */
    public static float getTotalValue(ValueModifier modifier, float base) { return modifier.getTotalValue(base); }
}
