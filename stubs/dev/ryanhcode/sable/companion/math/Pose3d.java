// Stand-in for Sable's Pose3d: a position and a rotation that place a sub-level's local (plot) space in the world.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;

import net.minecraft.world.phys.Vec3;

public record Pose3d(Vec3 position, Quaterniond orientation) {
    /** Local to world: rotated, then moved to the position. */
    public Vec3 transformPosition(Vec3 local) {
        Vector3d v = orientation.transform(new Vector3d(local.x, local.y, local.z));
        return new Vec3(v.x + position.x, v.y + position.y, v.z + position.z);
    }

    public Vec3 transformPositionInverse(Vec3 world) {
        Vector3d v = orientation.transformInverse(new Vector3d(world.x - position.x, world.y - position.y, world.z - position.z));
        return new Vec3(v.x, v.y, v.z);
    }

    public Pose3d lerp(Pose3d to, double t) {
        return new Pose3d(position.add(to.position.subtract(position).scale(t)), new Quaterniond(orientation).slerp(to.orientation, t));
    }
}
