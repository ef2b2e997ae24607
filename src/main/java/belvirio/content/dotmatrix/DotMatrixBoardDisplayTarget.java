/*
 * Lets a Create Display Link write text lines onto a dot-matrix board group. The number of rows is
 * the group's height times the density's lines per block, capped at MAX_LINES. When
 * DotMatrixBoardNetwork.find returns a group, its size is used in place of the board's stored
 * size. acceptText writes from the start row onward, reserves that first row and stops at any row
 * reserved by another link. provideStats reports rows and characters per line, and
 * getMultiblockBounds merges the shapes of the group's members into one box. Flap-style text is
 * ignored.
 */
package belvirio.content.dotmatrix;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.SingleLineDisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Display Link target that writes text lines onto a dot-matrix board group. */
public class DotMatrixBoardDisplayTarget extends DisplayBoardTarget {

    @Override
    public void acceptText(int startLine, List<MutableComponent> text, DisplayLinkContext context) {
        // Any other block entity is ignored.
        if (!(context.getTargetBlockEntity() instanceof DotMatrixBoardBlockEntity board)) return;
        int totalLines = lineCount(board);
        int line = Math.max(0, startLine);
        // A start row past the last row, or one already reserved, makes the call write nothing.
        if (line >= totalLines || isReserved(line, board, context)) return;

        DisplaySource source = context.blockEntity().activeSource;
        // The loop runs to the last row, not to the end of the text, so rows after the text are
        // cleared as well.
        for (int offset = 0; line + offset < totalLines; offset++) {
            int absolute = line + offset;
            // Only the starting row is reserved; later rows stop at the first row that another
            // link has reserved.
            if (offset == 0) DisplayTarget.reserve(absolute, board, context);
            if (offset > 0 && isReserved(absolute, board, context)) break;
            if (offset >= text.size()) {
                // Single-line sources own only their first row; other sources clear following rows.
                if (source instanceof SingleLineDisplaySource) return;
                // A null line clears this row through setDisplayLine.
                board.setDisplayLine(absolute, null);
            } else {
                board.setDisplayLine(absolute, text.get(offset));
            }
        }
    }

    @Override
    public void acceptFlapText(int startLine, List<List<MutableComponent>> text, DisplayLinkContext context) {}

    private int lineCount(DotMatrixBoardBlockEntity board) {
        // Falls back to the stored group height when there is no level or the network finds no
        // group.
        int groupHeight = board.getGroupHeight();
        if (board.getLevel() != null) {
            DotMatrixBoardNetwork.Group group = DotMatrixBoardNetwork.find(board.getLevel(), board.getBlockPos());
            if (!group.positions().isEmpty()) groupHeight = group.height();
        }
        // A group three boards high at 4 lines per block gives 12 rows; the result always stays
        // between 1 and MAX_LINES.
        return Math.min(DotMatrixBoardBlockEntity.MAX_LINES,
            Math.max(1, groupHeight * board.getDensity().linesPerBlock));
    }

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        if (!(context.getTargetBlockEntity() instanceof DotMatrixBoardBlockEntity board))
            return new DisplayTargetStats(1, 2, this);
        int groupWidth = board.getGroupWidth();
        int groupHeight = board.getGroupHeight();
        if (board.getLevel() != null) {
            DotMatrixBoardNetwork.Group group = DotMatrixBoardNetwork.find(board.getLevel(), board.getBlockPos());
            if (!group.positions().isEmpty()) {
                groupWidth = group.width();
                groupHeight = group.height();
            }
        }
        // Uses the same row formula as lineCount.
        int lines = Math.min(DotMatrixBoardBlockEntity.MAX_LINES,
            Math.max(1, groupHeight * board.getDensity().linesPerBlock));
        // A scrolling board has no physical column split; width is only a bounded editing buffer.
        int maxChars = board.isScrolling()
            ? DotMatrixBoardBlockEntity.MAX_SCROLL_CHARS
            : Math.max(1, groupWidth * board.getDensity().columnsPerBlock);
        return new DisplayTargetStats(lines, maxChars, this);
    }

    @Override
    public AABB getMultiblockBounds(LevelAccessor level, BlockPos pos) {
        AABB single = new AABB(pos);
        // Group lookup needs a full Level; with any other accessor the bounds cover only the
        // single block.
        if (!(level instanceof Level actual)) return single;
        DotMatrixBoardNetwork.Group group = DotMatrixBoardNetwork.find(actual, pos);
        if (group.positions().isEmpty()) return single;

        AABB bounds = null;
        for (BlockPos member : group.positions()) {
            VoxelShape shape = actual.getBlockState(member).getShape(actual, member);
            // A member with an empty shape counts as a full block cube.
            AABB local = shape.isEmpty() ? new AABB(member) : shape.bounds().move(member);
            bounds = bounds == null ? local : bounds.minmax(local);
        }
        // Still null only if the loop ran over no positions, and then the single block is
        // returned.
        return bounds == null ? single : bounds;
    }

    @Override
    public boolean requiresComponentSanitization() {
        return true;
    }
}
