package belvirio.content.dotmatrix;

import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Wall, floor, and ceiling placement plus the voxel shape shared by every dot-matrix board block. */
public abstract class AbstractDotMatrixBlock extends DoubleFaceAttachedBlock {

    protected AbstractDotMatrixBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
            .setValue(FACE, DoubleAttachFace.FLOOR)
            .setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACE, FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return placedState(defaultBlockState(), context);
    }

    /** The placement of the boards, panels, compasses and deckatrons, on a floor, wall or ceiling. */
    public static BlockState placedState(BlockState state, BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        // Floor and ceiling boards face back toward the placing player, so the screen reads
        // upright from where they stood.
        Direction horizontal = context.getHorizontalDirection().getOpposite();
        if (face == Direction.UP) {
            return state
                .setValue(FACE, DoubleAttachFace.FLOOR)
                .setValue(FACING, horizontal);
        }
        if (face == Direction.DOWN) {
            return state
                .setValue(FACE, DoubleAttachFace.CEILING)
                .setValue(FACING, horizontal);
        }
        // Wall boards face out of the clicked surface. A side click never gives UP or DOWN here,
        // so a wall board's FACING is always horizontal.
        return state
            .setValue(FACE, DoubleAttachFace.WALL)
            .setValue(FACING, face);
    }

    /** Direction toward the screen's right edge. */
    public static Direction screenRight(BlockState state) {
        // The viewer stands on the FACING side, and on every face their right is the same side. For
        // example, a wall board facing SOUTH is viewed looking north, and its right edge is EAST;
        // seen from below, a ceiling board's right is the same side as a floor board's.
        return state.getValue(FACING).getCounterClockWise();
    }

    /** Direction toward the screen's upper edge. */
    public static Direction screenUp(BlockState state) {
        DoubleAttachFace face = state.getValue(FACE);
        Direction facing = state.getValue(FACING);
        return switch (face) {
            // On a floor board up points away from the viewer: facing SOUTH, its top edge is to the
            // NORTH. Looking up at a ceiling board, its top edge is the one nearest the viewer.
            case FLOOR -> facing.getOpposite();
            case CEILING -> facing;
            case WALL, WALL_REVERSED -> Direction.UP;
        };
    }

    /** True for boards that can join one rectangular screen. */
    public static boolean sameBoardPlane(BlockState root, BlockState other) {
        // The block must match as well, so boards of different block types never merge into one
        // screen even when they lie in the same plane.
        return root.getBlock() == other.getBlock()
            && root.getValue(FACE) == other.getValue(FACE)
            && root.getValue(FACING) == other.getValue(FACING);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Each board is a 2-pixel slab against the surface it is attached to.
        return switch (state.getValue(FACE)) {
            case FLOOR -> Block.box(0, 0, 0, 16, 2, 16);
            case CEILING -> Block.box(0, 14, 0, 16, 16, 16);
            case WALL, WALL_REVERSED -> switch (state.getValue(FACING)) {
                case NORTH -> Block.box(0, 0, 14, 16, 16, 16);
                case SOUTH -> Block.box(0, 0, 0, 16, 16, 2);
                case EAST -> Block.box(0, 0, 0, 2, 16, 16);
                case WEST -> Block.box(14, 0, 0, 16, 16, 16);
                default -> Block.box(0, 0, 0, 16, 2, 16);
            };
        };
    }
}
