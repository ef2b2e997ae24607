/*
 * Finds the flat group of dot-matrix board blocks joined to a start block and keeps one shared
 * content across it. find walks outward from the start along the board's own right and up axes
 * only, then measures the group in those axes. refresh uses that result to choose one source block
 * entity and pushes its snapshot to every member, along with that member's cell in the grid and a
 * shared off flag. applyEdit writes new content to every member before refreshing, and
 * refreshNeighboursAfterRemoval refreshes each side of a broken board, since removing a block can
 * split one group into several. All writes are skipped on the client side.
 */
package belvirio.content.dotmatrix;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Finds and keeps one connected dot-matrix board surface in sync. */
public final class DotMatrixBoardNetwork {
    /**
     * Caps the size of one group; the search stops once this many members are found, so a larger
     * wall of boards yields a partial group.
     */
    private static final int MAX_BLOCKS = 256;

    /**
     * Result of find. minU and minV are the smallest coordinates along right and up, and width and
     * height count the blocks spanned on those axes, so a member's grid cell is its coordinate
     * minus the minimum. An empty positions list means no group and comes with a 1x1 size.
     */
    public record Group(List<BlockPos> positions, int minU, int minV, int width, int height,
                        Direction right, Direction up) {}

    public static Group find(Level level, BlockPos start) {
        BlockState root = level.getBlockState(start);
        if (!(root.getBlock() instanceof DotMatrixBoardBlock))
            return new Group(List.of(), 0, 0, 1, 1, Direction.EAST, Direction.UP);
        // The axes come from the start block, so every member is measured in the start's frame.
        Direction right = AbstractDotMatrixBlock.screenRight(root);
        Direction up = AbstractDotMatrixBlock.screenUp(root);
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        List<BlockPos> found = new ArrayList<>();
        queue.add(start.immutable());
        seen.add(start.immutable());
        // Breadth-first search. seen is filled before a position is queued, so each position is
        // queued once. Positions that fail the plane test are dropped without exploring past them.
        while (!queue.isEmpty() && found.size() < MAX_BLOCKS) {
            BlockPos p = queue.removeFirst();
            BlockState s = level.getBlockState(p);
            if (!AbstractDotMatrixBlock.sameBoardPlane(root, s)) continue;
            found.add(p);
            for (Direction d : new Direction[] { right, right.getOpposite(), up, up.getOpposite() }) {
                BlockPos n = p.relative(d).immutable();
                if (seen.add(n)) queue.addLast(n);
            }
        }
        // The start itself can fail the plane test, which leaves nothing found.
        if (found.isEmpty()) return new Group(List.of(), 0, 0, 1, 1, right, up);
        int minU = Integer.MAX_VALUE, maxU = Integer.MIN_VALUE;
        int minV = Integer.MAX_VALUE, maxV = Integer.MIN_VALUE;
        for (BlockPos p : found) {
            int u = coord(p, right), v = coord(p, up);
            minU = Math.min(minU, u); maxU = Math.max(maxU, u);
            minV = Math.min(minV, v); maxV = Math.max(maxV, v);
        }
        return new Group(List.copyOf(found), minU, minV, maxU - minU + 1, maxV - minV + 1, right, up);
    }

    /**
     * Projects the position onto a unit axis, giving its coordinate along that direction. With
     * right as WEST, blocks at x 10, 11 and 12 give -10, -11 and -12, so minU is -12, width is 3,
     * and the block at x 12 gets u 0.
     */
    private static int coord(BlockPos p, Direction d) {
        return p.getX() * d.getStepX() + p.getY() * d.getStepY() + p.getZ() * d.getStepZ();
    }

    public static void refresh(Level level, BlockPos start) {
        if (level.isClientSide) return;
        Group g = find(level, start);
        if (g.positions().isEmpty()) return;
        DotMatrixBoardBlockEntity source = null;
        // Keeps the member with the highest revision. On equal revisions, a member with text wins
        // over one without; otherwise the first one met stays.
        for (BlockPos p : g.positions())
            if (level.getBlockEntity(p) instanceof DotMatrixBoardBlockEntity be
                    && (source == null || be.getRevision() > source.getRevision()
                        || be.getRevision() == source.getRevision() && be.hasAnyText() && !source.hasAnyText()))
                source = be;
        if (source == null) return;
        DotMatrixBoardBlockEntity.Snapshot snapshot = source.snapshot();
        // The whole board is switched off if any single member receives a redstone signal.
        boolean off = false;
        for (BlockPos p : g.positions())
            if (level.hasNeighborSignal(p)) { off = true; break; }
        for (BlockPos p : g.positions())
            if (level.getBlockEntity(p) instanceof DotMatrixBoardBlockEntity be) {
                int u = coord(p, g.right()) - g.minU();
                int v = coord(p, g.up()) - g.minV();
                be.applyNetwork(snapshot, u, v, g.width(), g.height(), off);
            }
    }

    public static void applyEdit(Level level, BlockPos start,
                                 DotMatrixBoardBlockEntity.Snapshot edited) {
        if (level.isClientSide) return;
        Group g = find(level, start);
        if (g.positions().isEmpty()) return;
        // Every member gets the edited content first. refresh then picks a source again and hands
        // out grid cells and the power state.
        for (BlockPos p : g.positions())
            if (level.getBlockEntity(p) instanceof DotMatrixBoardBlockEntity be)
                be.applyContent(edited);
        refresh(level, start);
    }

    public static void refreshNeighboursAfterRemoval(Level level, BlockPos removed, BlockState oldState) {
        if (level.isClientSide || !(oldState.getBlock() instanceof DotMatrixBoardBlock)) return;
        // The orientation comes from the old state, because the removed position no longer holds
        // the board.
        Direction right = AbstractDotMatrixBlock.screenRight(oldState);
        Direction up = AbstractDotMatrixBlock.screenUp(oldState);
        // Each neighbour is refreshed on its own, because the removal may have cut the board into
        // separate groups.
        for (Direction d : new Direction[] { right, right.getOpposite(), up, up.getOpposite() }) {
            BlockPos p = removed.relative(d);
            if (level.getBlockState(p).getBlock() instanceof DotMatrixBoardBlock) refresh(level, p);
        }
    }

    private DotMatrixBoardNetwork() {}
}
