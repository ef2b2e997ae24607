// Stand-in for Minecraft's VoxelShape: a block shape kept as a list of boxes in block-local units.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB all = boxes.get(0);
        for (AABB box : boxes) all = all.minmax(box);
        return all;
    }

    /** The nearest hit of the segment from..to on this shape placed at pos, or null. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (AABB box : boxes) {
            AABB placed = box.move(pos);
            Vec3 hit = placed.clip(from, to).orElse(null);
            if (hit == null || hit.distanceToSqr(from) >= bestDistance) continue;
            bestDistance = hit.distanceToSqr(from);
            best = new BlockHitResult(hit, face(placed, hit), pos, placed.contains(from));
        }
        return best;
    }

    private static Direction face(AABB box, Vec3 hit) {
        double[] gaps = { hit.x - box.minX, box.maxX - hit.x, hit.y - box.minY, box.maxY - hit.y, hit.z - box.minZ, box.maxZ - hit.z };
        Direction[] faces = { Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH };
        int nearest = 0;
        // The face is the one nearest the hit, the first in WEST to SOUTH order on a tie;
        // Minecraft takes the face the segment crosses, so at edges and corners the two can
        // differ.
        for (int i = 1; i < gaps.length; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[nearest])) nearest = i;
        return faces[nearest];
    }
}
