// Stand-in for Epic Fight: a float vector.
package yesman.epicfight.api.utils.math;

import net.minecraft.world.phys.Vec3;

public class Vec3f {
    public static final Vec3f Y_AXIS = new Vec3f(0, 1, 0);
    public float x, y, z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 toDoubleVector() { return new Vec3(x, y, z); }
}
