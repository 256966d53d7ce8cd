// Stand-in for the author's library: named turns of the codex's item model, in degrees.
package lannerix.sl.codex.utilities.math;

public enum SimplyRotations {
    UP(90.0F);

    private final float degrees;

    SimplyRotations(float degrees) { this.degrees = degrees; }

    public float toFloat() { return degrees; }
}
