/*
 * Defines an attached display block whose state holds FACE, FACING and GLOWING, while its only
 * stored data, the dye colour, lives in DeckatronBlockEntity. Placement reuses the dot-matrix
 * placement rule. useItemOn either hands a dye to the block entity or writes GLOWING straight into
 * the block state, so glowing needs no block entity.
 */
package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock;
import com.simibubi.create.foundation.block.IBE;

import belvirio.content.dotmatrix.AbstractDotMatrixBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * Deckatron display, attached to a floor, wall or ceiling like the nixie tubes. Its light level
 * follows GLOWING (see ModBlocks).
 */
public class DeckatronBlock extends DoubleFaceAttachedBlock implements IBE<DeckatronBlockEntity> {
    /**
     * False by default. In this class only ink sacs change it.
     */
    public static final BooleanProperty GLOWING = BooleanProperty.create("glowing");

    /**
     * Read through get() on each getBlockEntityType call, not when the block is constructed.
     */
    private final Supplier<BlockEntityType<? extends DeckatronBlockEntity>> blockEntityType;
    private final MapCodec<DeckatronBlock> codec;

    public DeckatronBlock(Properties properties, Supplier<BlockEntityType<? extends DeckatronBlockEntity>> blockEntityType) {
        super(properties);
        this.blockEntityType = blockEntityType;
        // The codec rebuilds the block from Properties alone, so it captures the supplier to keep
        // the same block entity type on a decoded block.
        this.codec = simpleCodec(p -> new DeckatronBlock(p, blockEntityType));
        registerDefaultState(defaultBlockState()
                .setValue(FACE, DoubleAttachFace.FLOOR)
                .setValue(FACING, Direction.SOUTH)
                .setValue(GLOWING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACE and FACING are added here alongside GLOWING before the builder passes to super.
        super.createBlockStateDefinition(builder.add(FACE, FACING, GLOWING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Starting from defaultBlockState means a newly placed display is never glowing.
        return AbstractDotMatrixBlock.placedState(defaultBlockState(), context);
    }

    /**
     * A dye recolours the display; a glow ink sac sets GLOWING and an ink sac clears it. Edits run
     * on the server only, while both sides report SUCCESS so the hand swings.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        DyeColor dye = DyeColor.getColor(stack);
        if (dye != null) {
            if (!level.isClientSide)
                withBlockEntityDo(level, pos, be -> be.setDyeColor(dye));
            return ItemInteractionResult.SUCCESS;
        }
        if (stack.is(Items.GLOW_INK_SAC) || stack.is(Items.INK_SAC)) {
            // A glow ink sac writes true and a plain ink sac writes false. UPDATE_CLIENTS sends
            // the new state to clients.
            if (!level.isClientSide)
                level.setBlock(pos, state.setValue(GLOWING, stack.is(Items.GLOW_INK_SAC)), Block.UPDATE_CLIENTS);
            return ItemInteractionResult.SUCCESS;
        }
        // Any other item falls through to the default block interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return codec;
    }

    @Override
    public Class<DeckatronBlockEntity> getBlockEntityClass() {
        return DeckatronBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DeckatronBlockEntity> getBlockEntityType() {
        // The supplier is resolved on each call.
        return blockEntityType.get();
    }
}
