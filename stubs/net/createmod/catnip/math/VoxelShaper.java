// Stand-in for Catnip's VoxelShaper: one shape turned to each direction.
package net.createmod.catnip.math;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VoxelShaper {
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    private VoxelShaper() {
    }

    /** shape is given pointing UP (its base at y 0); each direction gets it with the base on the opposite face. */
    public static VoxelShaper forDirectional(VoxelShape shape, Direction up) {
        // The up argument is ignored here and the shape is always read as pointing UP, whereas
        // Catnip turns it from the given direction.
        VoxelShaper shaper = new VoxelShaper();
        for (Direction d : Direction.values()) {
            VoxelShape turned = Shapes.empty();
            for (AABB b : shape.toAabbs()) {
                double[] lo = turn(d, b.minX, b.minY, b.minZ), hi = turn(d, b.maxX, b.maxY, b.maxZ);
                turned = Shapes.or(turned, Shapes.box(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]));
            }
            shaper.shapes.put(d, turned);
        }
        return shaper;
    }

    private static double[] turn(Direction d, double x, double y, double z) {
        return switch (d) {
            case UP -> new double[] { x, y, z };
            case DOWN -> new double[] { x, 1 - y, z };
            case NORTH -> new double[] { x, z, 1 - y };
            case SOUTH -> new double[] { x, z, y };
            case WEST -> new double[] { 1 - y, x, z };
            case EAST -> new double[] { y, x, z };
        };
    }

    public VoxelShape get(Direction direction) { return shapes.get(direction); }
}
