package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock;
import com.simibubi.create.foundation.block.IBE;

import belvirio.content.dotmatrix.AbstractDotMatrixBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Navigation compass. The block entity ticks through IBE's ticker and writes the needle step into
 * POINTER; its light level follows GLOWING (see ModBlocks).
 */
public class CompassBlock extends DoubleFaceAttachedBlock implements IBE<CompassBlockEntity> {
    /** One of 16 needle steps, written by CompassBlockEntity.tick. */
    public static final IntegerProperty POINTER = IntegerProperty.create("pointer", 0, 15);
    public static final BooleanProperty GLOWING = BooleanProperty.create("glowing");

    private final Supplier<BlockEntityType<? extends CompassBlockEntity>> blockEntityType;
    private final MapCodec<CompassBlock> codec;

    public CompassBlock(Properties properties, Supplier<BlockEntityType<? extends CompassBlockEntity>> blockEntityType) {
        super(properties);
        this.blockEntityType = blockEntityType;
        this.codec = simpleCodec(p -> new CompassBlock(p, blockEntityType));
        registerDefaultState(defaultBlockState()
                .setValue(FACE, DoubleAttachFace.FLOOR)
                .setValue(FACING, Direction.SOUTH)
                .setValue(POINTER, 0)
                .setValue(GLOWING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACE, FACING, POINTER, GLOWING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return AbstractDotMatrixBlock.placedState(defaultBlockState(), context);
    }

    /**
     * The order is dye, then ink sacs, then navigation items. Any other item passes through to
     * useWithoutItem, which opens the menu. Edits run on the server only.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        CompassBlockEntity compass = getBlockEntity(level, pos);
        if (compass == null)
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        DyeColor dye = DyeColor.getColor(stack);
        if (dye != null) {
            if (!level.isClientSide)
                compass.setDyeColor(dye);
            return ItemInteractionResult.SUCCESS;
        }
        if (stack.is(Items.GLOW_INK_SAC) || stack.is(Items.INK_SAC)) {
            if (!level.isClientSide)
                level.setBlock(pos, state.setValue(GLOWING, stack.is(Items.GLOW_INK_SAC)), Block.UPDATE_CLIENTS);
            return ItemInteractionResult.SUCCESS;
        }
        if (CompassBlockEntity.isSupportedNavigationItem(stack)) {
            if (!level.isClientSide) {
                // The compass keeps a one-item copy and hands the previous item back, so one is
                // taken from the hand.
                compass.setTargetItem(stack, player);
                if (!player.isCreative())
                    stack.shrink(1);
            }
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        CompassBlockEntity compass = getBlockEntity(level, pos);
        // The position goes into the menu's extra data so the client can find the compass.
        if (compass != null && player instanceof ServerPlayer serverPlayer)
            serverPlayer.openMenu(compass, buf -> buf.writeBlockPos(pos));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change of block drops the held item; a state change such as POINTER keeps it.
        CompassBlockEntity compass = getBlockEntity(level, pos);
        if (compass != null && !state.is(newState.getBlock()))
            Containers.dropContents(level, pos, compass.targetInventory());
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return codec;
    }

    @Override
    public Class<CompassBlockEntity> getBlockEntityClass() {
        return CompassBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CompassBlockEntity> getBlockEntityType() {
        return blockEntityType.get();
    }
}
