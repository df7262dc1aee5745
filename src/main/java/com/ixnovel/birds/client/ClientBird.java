package com.ixnovel.birds.client;

import com.ixnovel.birds.client.util.BirdSteering;
import com.ixnovel.birds.species.BirdSpecies;

import java.util.Random;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * A bird that lives on the client only: BirdManager ticks and draws it, and it is never added to
 * the world, so none of the living entity's own updates run for it.
 */
public class ClientBird extends EntityLiving {

    /** Blocks per tick. */
    private static final double SPEED = 0.25;
    /** Radians per tick the heading may turn. */
    private static final double MAX_TURN = 0.08;
    /** How far from its spawn point a bird picks its next wander point. */
    private static final double WANDER_XZ = 12.0;
    /**
     * Wander points lie within ±12 blocks horizontally and ±4 vertically of the spawn point.
     */
    private static final double WANDER_Y = 4.0;
    /**
     * Bank limit in degrees, either way.
     */
    private static final float MAX_ROLL = 40.0F;
    /** Within this squared distance the wander point counts as reached. */
    private static final double ARRIVED_DIST2 = 16.0;

    public final BirdSpecies species;
    public final ResourceLocation texture;
    /** Negative until ModelBird picks a level of detail for this bird. */
    public byte renderLod = -1;

    private final long id;
    private final Random rng;
    private final double homeX, homeY, homeZ;
    private final float scale, flapAmplitude, flapSpeed;
    private Vec3d heading;
    private Vec3d target;
    private float roll, prevRoll;

    public ClientBird(World world, BirdSpecies species, ResourceLocation texture, long id,
                      double x, double y, double z, Random rng) {
        super(world);
        this.species = species;
        this.texture = texture;
        this.id = id;
        this.rng = rng;
        this.homeX = x;
        this.homeY = y;
        this.homeZ = z;
        // Small per-bird differences keep a flock from looking cloned.
        this.scale = 0.3F + rng.nextFloat() * 0.1F;
        this.flapAmplitude = 0.25F + rng.nextFloat() * 0.1F;
        this.flapSpeed = 0.5F + rng.nextFloat() * 0.2F;
        // The previous position equals the spawn point, so the first frame does not interpolate
        // from elsewhere.
        func_70107_b(x, y, z);
        field_70169_q = x;
        field_70167_r = y;
        field_70166_s = z;
        double angle = rng.nextDouble() * Math.PI * 2.0;
        heading = new Vec3d(Math.sin(angle), 0.0, Math.cos(angle));
        pickTarget();
        faceHeading();
        // The previous yaw and pitch equal the current ones, so the first frame shows no turn.
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
    }

    public long getId() {
        return id;
    }

    /**
     * Roll blended between last tick and this tick by the partial tick.
     */
    public float getRoll(float partialTicks) {
        return prevRoll + (roll - prevRoll) * partialTicks;
    }

    public float getScale() {
        return scale;
    }

    public float getFlapAmplitude() {
        return flapAmplitude;
    }

    public float getFlapSpeed() {
        return flapSpeed;
    }

    /** One tick of flight: steer toward the wander point, move, and bank with the turn. */
    public void tickFlight() {
        // The previous values are saved before any movement; rendering interpolates between them
        // and the new ones.
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        prevRoll = roll;
        // The entity's tick counter is advanced here, since the world never updates this bird.
        field_70173_aa++;

        Vec3d toTarget = new Vec3d(target.field_72450_a - field_70165_t, target.field_72448_b - field_70163_u,
                target.field_72449_c - field_70161_v);
        // The new point counts only from next tick; this tick still steers by toTarget, which was
        // computed from the old one.
        if (toTarget.func_189985_c() < ARRIVED_DIST2) {
            pickTarget();
        }
        Vec3d want = toTarget.func_72432_b();
        // limitTurnXZ turns only slowly toward a point nearly behind the bird, which would carry
        // it far off; such a bird first turns square to the side the point lies on.
        if (heading.field_72450_a * want.field_72450_a + heading.field_72449_c * want.field_72449_c < 0.0) {
            // The sign of this 2D cross product says which side of the heading the point is on.
            // The chosen perpendicular keeps want's vertical part.
            double side = heading.field_72450_a * want.field_72449_c - heading.field_72449_c * want.field_72450_a;
            want = side >= 0.0
                    ? new Vec3d(-heading.field_72449_c, want.field_72448_b, heading.field_72450_a)
                    : new Vec3d(heading.field_72449_c, want.field_72448_b, -heading.field_72450_a);
        }
        heading = BirdSteering.limitTurnXZ(heading, want, MAX_TURN);
        // For a unit heading this moves 0.25 blocks per tick, or 5 blocks per second.
        func_70107_b(field_70165_t + heading.field_72450_a * SPEED, field_70163_u + heading.field_72448_b * SPEED,
                field_70161_v + heading.field_72449_c * SPEED);
        faceHeading();

        // The yaw change since last tick is the turn rate; the bird leans into it.
        float turn = wrapDegrees(field_70177_z - field_70126_B);
        // The bird leans 8 degrees per degree of turn, capped at ±40. A 3-degree turn asks for
        // −24.
        float wanted = (float) BirdSteering.clamp(-turn * 8.0F, -MAX_ROLL, MAX_ROLL);
        // Roll moves 20% of the way to the wanted value each tick, which smooths changes in bank.
        roll = (float) BirdSteering.lerp(roll, wanted, 0.2);
    }

    private void pickTarget() {
        // Each axis is uniform within ± its range around the spawn point, not around the current
        // position.
        target = new Vec3d(homeX + (rng.nextDouble() * 2.0 - 1.0) * WANDER_XZ,
                homeY + (rng.nextDouble() * 2.0 - 1.0) * WANDER_Y,
                homeZ + (rng.nextDouble() * 2.0 - 1.0) * WANDER_XZ);
    }

    /** RenderBird turns the model (head along +Z) by yaw about Y, then by pitch about X. */
    private void faceHeading() {
        double horizontal = Math.sqrt(heading.field_72450_a * heading.field_72450_a + heading.field_72449_c * heading.field_72449_c);
        // Heading +Z gives 0 degrees and +X gives 90.
        field_70177_z = (float) Math.toDegrees(Math.atan2(heading.field_72450_a, heading.field_72449_c));
        // Climbing gives a negative pitch.
        field_70125_A = (float) -Math.toDegrees(Math.atan2(heading.field_72448_b, horizontal));
        // Keeps the previous yaw on the same side of ±180 so interpolation never spins the long way.
        field_70126_B = field_70177_z - wrapDegrees(field_70177_z - field_70126_B);
    }

    /**
     * The result lies in [−180, 180). For example, 350 gives −10 and −190 gives 170.
     */
    private static float wrapDegrees(float d) {
        d %= 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
