package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import belvirio.registry.ExpansionRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Sides relative to FACING (which points toward the placing player): the input comes in on its
 * counter-clockwise side, High leaves on FACING, Low on the opposite side and Passthrough on the
 * clockwise side. Facing NORTH that is input west, High north, Low south, Passthrough east.
 */
public class NeutralSwitchBlock extends HorizontalDirectionalBlock implements IBE<NeutralSwitchBlockEntity> {
    public static final MapCodec<NeutralSwitchBlock> CODEC = simpleCodec(NeutralSwitchBlock::new);
    public static final IntegerProperty NEUTRAL = IntegerProperty.create("neutral", 0, 15);
    public static final BooleanProperty INPUT_ACTIVE = BooleanProperty.create("input_active");
    public static final BooleanProperty HIGH_ACTIVE = BooleanProperty.create("high_active");
    public static final BooleanProperty LOW_ACTIVE = BooleanProperty.create("low_active");
    /**
     * Four pixels high: the value box's hit area (block y 1/16 to 5/16) has to take in the top
     * face, which is where the player clicks it.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);

    public NeutralSwitchBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
            .setValue(FACING, Direction.NORTH)
            .setValue(NEUTRAL, NeutralSwitchBlockEntity.DEFAULT_NEUTRAL)
            .setValue(INPUT_ACTIVE, false)
            .setValue(HIGH_ACTIVE, false)
            .setValue(LOW_ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, NEUTRAL, INPUT_ACTIVE, HIGH_ACTIVE, LOW_ACTIVE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public static Direction inputDirection(BlockState state) {
        return state.getValue(FACING).getCounterClockWise();
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock,
        BlockPos neighbourPos, boolean movedByPiston) {
        withBlockEntityDo(level, pos, NeutralSwitchBlockEntity::refreshInput);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // direction points from the asking block toward this one, so the asker is on its opposite.
        NeutralSwitchBlockEntity be = getBlockEntity(level, pos);
        if (be == null) {
            return 0;
        }
        Direction side = direction.getOpposite();
        Direction facing = state.getValue(FACING);
        if (side == facing) {
            return be.getHighOutput();
        }
        if (side == facing.getOpposite()) {
            return be.getLowOutput();
        }
        if (side == facing.getClockWise()) {
            return be.getInputSignal();
        }
        return 0;
    }

    @Override
    public Class<NeutralSwitchBlockEntity> getBlockEntityClass() {
        return NeutralSwitchBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends NeutralSwitchBlockEntity> getBlockEntityType() {
        return ExpansionRegistry.NEUTRAL_SWITCH_BE.get();
    }
}
