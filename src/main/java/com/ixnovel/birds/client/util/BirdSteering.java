/*
 * Turns a heading toward a desired one in the horizontal plane by a limited step per call, then
 * reattaches the desired vertical component and returns a unit vector.
 */
package com.ixnovel.birds.client.util;

import net.minecraft.util.math.Vec3d;

public class BirdSteering {

    public static Vec3d limitTurnXZ(Vec3d current, Vec3d desired, double maxTurnPerTick) {
        Vec3d c = new Vec3d(current.field_72450_a, 0.0, current.field_72449_c);
        Vec3d d = new Vec3d(desired.field_72450_a, 0.0, desired.field_72449_c);

        // Near-zero horizontal vectors default to +Z so normalizing still yields a direction.
        if (c.func_189985_c() < 1.0E-8) c = new Vec3d(0.0, 0.0, 1.0);
        if (d.func_189985_c() < 1.0E-8) d = new Vec3d(0.0, 0.0, 1.0);

        c = c.func_72432_b();
        d = d.func_72432_b();

        // Clamping the dot product keeps acos from returning NaN when rounding pushes it past ±1.
        // The angle and maxTurnPerTick are both in radians.
        double dot = clamp(c.func_72430_b(d), -1.0, 1.0);
        double angle = Math.acos(dot);

        if (angle <= maxTurnPerTick) {
            // Desired Y mitübernehmen
            return new Vec3d(d.field_72450_a, desired.field_72448_b, d.field_72449_c).func_72432_b();
        }

        // Example: current (1,0,0), desired (0,0,1) and a max of 0.2 give an angle of 1.571 and
        // t≈0.127, so the blend is (0.873,0,0.127) before normalizing.
        double t = maxTurnPerTick / angle;
        Vec3d blended = c.func_186678_a(1.0 - t).func_178787_e(d.func_186678_a(t)).func_72432_b();

        return new Vec3d(blended.field_72450_a, desired.field_72448_b, blended.field_72449_c).func_72432_b();
    }

    public static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
