package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Compact nixie tube with several glyph slots in one block. Neighbouring tubes that share FACE and
 * FACING form a row that display links fill as one line.
 */
public class BelviRioBlock extends DoubleFaceAttachedBlock implements IBE<BelviRioBlockEntity> {
    private final int characterCount;
    private final float glassCenterY;
    private final float[] tubeCenterZ;
    private final float glyphScaleFactor;
    private final boolean encased;
    private final Supplier<BlockEntityType<? extends BelviRioBlockEntity>> blockEntityType;
    /** Built from this instance's values, since the block has more than Properties to rebuild. */
    private final MapCodec<BelviRioBlock> codec;

    public BelviRioBlock(Properties properties, int characterCount, float glassCenterY, float[] tubeCenterZ,
                         float glyphScaleFactor, boolean encased,
                         Supplier<BlockEntityType<? extends BelviRioBlockEntity>> blockEntityType) {
        super(properties);
        this.characterCount = characterCount;
        this.glassCenterY = glassCenterY;
        this.tubeCenterZ = tubeCenterZ;
        this.glyphScaleFactor = glyphScaleFactor;
        this.encased = encased;
        this.blockEntityType = blockEntityType;
        this.codec = simpleCodec(p -> new BelviRioBlock(p, characterCount, glassCenterY, tubeCenterZ,
                glyphScaleFactor, encased, blockEntityType));
        registerDefaultState(defaultBlockState()
                .setValue(FACE, DoubleAttachFace.FLOOR)
                .setValue(FACING, Direction.SOUTH));
    }

    public int getCharacterCount() {
        return characterCount;
    }

    /** Glass centre height in pixels above the surface the tube stands on. */
    public float getGlassCenterY() {
        return glassCenterY;
    }

    /** Pixel position of the given glyph slot along the row. */
    public float getTubeCenterZ(int index) {
        return tubeCenterZ[index];
    }

    public float getGlyphScaleFactor() {
        return glyphScaleFactor;
    }

    /**
     * Calls back every tube of the row that pos belongs to, from the first (index 0) to the last.
     * Nothing is visited when pos holds no tube.
     */
    public static void walkRow(LevelAccessor level, BlockPos pos, BiConsumer<BlockPos, Integer> callback) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BelviRioBlock))
            return;

        Direction next = rowDirection(state);
        BlockPos first = pos;
        while (sameRow(state, level.getBlockState(first.relative(next.getOpposite()))))
            first = first.relative(next.getOpposite());

        int index = 0;
        for (BlockPos current = first; sameRow(state, level.getBlockState(current)); current = current.relative(next))
            callback.accept(current, index++);
    }

    /**
     * The renderer lays the glyph slots along its local +X. Turning by horizontalAngle(facing) - 90
     * about Y takes +X to FACING, so floor and ceiling rows run along FACING. On walls the Z turn
     * comes first and takes +X to DOWN (WALL, -90) or UP (WALL_REVERSED, 90).
     */
    private static Direction rowDirection(BlockState state) {
        return switch (state.getValue(FACE)) {
            case FLOOR, CEILING -> state.getValue(FACING);
            case WALL -> Direction.DOWN;
            case WALL_REVERSED -> Direction.UP;
        };
    }

    private static boolean sameRow(BlockState root, BlockState other) {
        return other.getBlock() instanceof BelviRioBlock
                && other.getValue(FACE) == root.getValue(FACE)
                && other.getValue(FACING) == root.getValue(FACING);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACE, FACING));
    }

    /**
     * Floor and ceiling tubes turn a quarter clockwise from the placer's look, so their glyphs face the
     * placer and the row runs to the placer's right.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        DoubleAttachFace face = state.getValue(FACE);
        if (face == DoubleAttachFace.FLOOR || face == DoubleAttachFace.CEILING)
            return state.setValue(FACING, state.getValue(FACING).getClockWise());
        return state;
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        updateSignal(level, pos);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock,
                                BlockPos neighbourPos, boolean movedByPiston) {
        updateSignal(level, pos);
    }

    /** Tubes showing text from a display link leave it in place and ignore redstone. */
    private void updateSignal(Level level, BlockPos pos) {
        if (level.isClientSide)
            return;
        withBlockEntityDo(level, pos, be -> {
            if (be.reactsToRedstone())
                be.updateRedstoneStrength(level.getBestNeighborSignal(pos));
        });
    }

    /**
     * A dye recolours the whole row, so one line of text keeps one colour. An empty hand clears linked
     * text, and the tube shows the redstone beside it again.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        BelviRioBlockEntity tube = getBlockEntity(level, pos);
        if (stack.isEmpty() && tube != null && !tube.reactsToRedstone()) {
            if (!level.isClientSide) {
                tube.clearCustomText();
                tube.updateDisplayedStrings();
                tube.notifyUpdate();
                updateSignal(level, pos);
            }
            return ItemInteractionResult.SUCCESS;
        }
        DyeColor dye = DyeColor.getColor(stack);
        if (dye == null)
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide)
            walkRow(level, pos, (currentPos, rowIndex) -> withBlockEntityDo(level, currentPos, be -> be.setDyeColor(dye)));
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (encased)
            return Shapes.block();

        // Each tube is given the gap between the first tube and the block edge as half-width. The
        // glass reaches from the mounting surface to twice its centre height.
        double radius = tubeCenterZ[0];
        double rowEnd = tubeCenterZ[characterCount - 1] + radius;
        double height = 2 * glassCenterY;
        double sideMin = 8 - radius;
        double sideMax = 8 + radius;
        Direction facing = state.getValue(FACING);
        return switch (state.getValue(FACE)) {
            case FLOOR -> alongFacing(facing, rowEnd, 0, height, sideMin, sideMax);
            case CEILING -> alongFacing(facing, rowEnd, 16 - height, 16, sideMin, sideMax);
            // The row runs down a WALL tube and up a WALL_REVERSED one; both stand out along FACING.
            case WALL -> outOfWall(facing, 16 - rowEnd, 16, height, sideMin, sideMax);
            case WALL_REVERSED -> outOfWall(facing, 0, rowEnd, height, sideMin, sideMax);
        };
    }

    /** Floor and ceiling shape: the row runs from 0 to rowEnd toward FACING. */
    private static VoxelShape alongFacing(Direction facing, double rowEnd, double minY, double maxY,
                                          double sideMin, double sideMax) {
        return switch (facing) {
            case NORTH -> Block.box(sideMin, minY, 16 - rowEnd, sideMax, maxY, 16);
            case EAST -> Block.box(0, minY, sideMin, rowEnd, maxY, sideMax);
            case WEST -> Block.box(16 - rowEnd, minY, sideMin, 16, maxY, sideMax);
            default -> Block.box(sideMin, minY, 0, sideMax, maxY, rowEnd);
        };
    }

    /** Wall shape: the glass stands out of the wall behind the tube toward FACING. */
    private static VoxelShape outOfWall(Direction facing, double minY, double maxY, double height,
                                        double sideMin, double sideMax) {
        return switch (facing) {
            case NORTH -> Block.box(sideMin, minY, 16 - height, sideMax, maxY, 16);
            case EAST -> Block.box(0, minY, sideMin, height, maxY, sideMax);
            case WEST -> Block.box(16 - height, minY, sideMin, 16, maxY, sideMax);
            default -> Block.box(sideMin, minY, 0, sideMax, maxY, height);
        };
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return codec;
    }

    @Override
    public Class<BelviRioBlockEntity> getBlockEntityClass() {
        return BelviRioBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BelviRioBlockEntity> getBlockEntityType() {
        return blockEntityType.get();
    }
}
