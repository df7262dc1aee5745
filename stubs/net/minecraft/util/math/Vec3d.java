/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.util.math;

public class Vec3d {
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    /**
     * Stores the coordinates as given; Minecraft's Vec3d constructor turns negative zero into
     * zero.
     */
    public Vec3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    public double func_189985_c() {
        return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c;
    }

    public Vec3d func_72432_b() {
        double len = Math.sqrt(func_189985_c());
        return len < 1.0E-4 ? new Vec3d(0, 0, 0) : new Vec3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
    }

    public double func_72430_b(Vec3d o) {
        return field_72450_a * o.field_72450_a + field_72448_b * o.field_72448_b + field_72449_c * o.field_72449_c;
    }

    public Vec3d func_186678_a(double f) {
        return new Vec3d(field_72450_a * f, field_72448_b * f, field_72449_c * f);
    }

    public Vec3d func_178787_e(Vec3d o) {
        return new Vec3d(field_72450_a + o.field_72450_a, field_72448_b + o.field_72448_b, field_72449_c + o.field_72449_c);
    }
}
