// Stand-in for Epic Fight: a 4x4 transform matrix (row-major, column vectors).
package yesman.epicfight.api.utils.math;

import net.minecraft.world.phys.Vec3;

public class OpenMatrix4f {
    private final double[] m;

    private OpenMatrix4f(double[] m) { this.m = m; }

    public OpenMatrix4f() { this(new double[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}); }

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        OpenMatrix4f t = new OpenMatrix4f();
        t.m[3] = x;
        t.m[7] = y;
        t.m[11] = z;
        return t;
    }

    /** Rotation by the angle in degrees about the axis. */
    public static OpenMatrix4f createRotatorDeg(float degrees, Vec3f axis) {
        double a = Math.toRadians(degrees), c = Math.cos(a), s = Math.sin(a), t = 1 - c;
        double len = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z), x = axis.x / len, y = axis.y / len, z = axis.z / len;
        return new OpenMatrix4f(new double[]{
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1});
    }

    private static OpenMatrix4f mul(OpenMatrix4f a, OpenMatrix4f b) {
        double[] r = new double[16];
        for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) for (int k = 0; k < 4; k++) r[i * 4 + j] += a.m[i * 4 + k] * b.m[k * 4 + j];
        return new OpenMatrix4f(r);
    }

    /** this x other. */
    public OpenMatrix4f mulBack(OpenMatrix4f other) { return mul(this, other); }

    /** other x this. */
    public OpenMatrix4f mulFront(OpenMatrix4f other) { return mul(other, this); }

    public static Vec3 transform(OpenMatrix4f t, Vec3 v) {
        double[] m = t.m;
        return new Vec3(m[0] * v.f_82479_ + m[1] * v.f_82480_ + m[2] * v.f_82481_ + m[3],
                m[4] * v.f_82479_ + m[5] * v.f_82480_ + m[6] * v.f_82481_ + m[7],
                m[8] * v.f_82479_ + m[9] * v.f_82480_ + m[10] * v.f_82481_ + m[11]);
    }
}
