/*
 * Keeps a dot-matrix panel block's POWERED state in step with the redstone around it and routes
 * item and empty-hand clicks to its block entity or its menu. Placement sets POWERED from the
 * neighbour signal, and onPlace and neighborChanged re-check it on the server, so the client side
 * only follows the server's state. Dye and ink sacs change the block entity's colour and glow on
 * the server, while both sides return the same result. Any other click asks the server, through a
 * packet, to open the menu. The resolution is fixed when the block is built.
 */
package belvirio.content.dotmatrix;

import com.simibubi.create.foundation.block.IBE;

import belvirio.network.OpenDotMatrixPanelPacket;
import belvirio.registry.ExpansionRegistry;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/** A square panel showing one symbol of resolution by resolution dots; redstone switches it off. */
public class DotMatrixPanelBlock extends AbstractDotMatrixBlock implements IBE<DotMatrixPanelBlockEntity> {
    /**
     * Mirrors Level.hasNeighborSignal at this position, and only the server writes it once the
     * block is in the world.
     */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    /**
     * Fixed per block instance, so each registered panel block always reports one resolution for
     * its whole life.
     */
    private final int resolution;

    public DotMatrixPanelBlock(Properties properties, int resolution) {
        super(properties);
        this.resolution = resolution;
        // Starts false, so a state that does not come from getStateForPlacement reads as unpowered
        // until updatePowered runs.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    public int getResolution() {
        return resolution;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // POWERED is added to the builder before the parent adds its own properties, so every
        // state the parent builds also carries it.
        super.createBlockStateDefinition(builder.add(POWERED));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Reading the signal here makes the first state already correct, so placing next to a
        // powered block needs no second update.
        return super.getStateForPlacement(context)
            .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A second check once the block is in the world corrects a POWERED value that no longer
        // matches the current signal.
        updatePowered(state, level, pos);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock,
        BlockPos neighbourPos, boolean movedByPiston) {
        updatePowered(state, level, pos);
    }

    /**
     * Both hooks call this on each side, but only the server decides. Comparing first skips a
     * write when nothing changed. UPDATE_CLIENTS sends the new state to clients without a
     * neighbour update, so the write does not feed back into neighborChanged.
     */
    private static void updatePowered(BlockState state, Level level, BlockPos pos) {
        if (level.isClientSide) {
            return;
        }
        boolean powered = level.hasNeighborSignal(pos);
        if (state.getValue(POWERED) != powered) {
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
    }

    /** Dye, then ink sacs, as on the board. Any other item falls through to opening the screen. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
        Player player, InteractionHand hand, BlockHitResult hit) {
        DotMatrixPanelBlockEntity panel = getBlockEntity(level, pos);
        // With no block entity at this position, the click is handed on as if it held no item.
        if (panel == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        DyeColor dye = DyeColor.getColor(stack);
        // Both sides return SUCCESS, so the client swings its hand and stops there, while only the
        // server stores the colour. The dye stack is not shrunk.
        if (dye != null) {
            if (!level.isClientSide) {
                panel.setColour(dye);
            }
            return ItemInteractionResult.SUCCESS;
        }

        // Glow ink is checked before plain ink. The two are separate items, so at most one of
        // these branches runs.
        if (stack.is(Items.GLOW_INK_SAC)) {
            if (!level.isClientSide) {
                panel.setGlowing(true);
            }
            return ItemInteractionResult.SUCCESS;
        }
        if (stack.is(Items.INK_SAC)) {
            if (!level.isClientSide) {
                panel.setGlowing(false);
            }
            return ItemInteractionResult.SUCCESS;
        }
        // Falling through here leads on to useWithoutItem, which opens the screen.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
        BlockHitResult hit) {
        // The client asks; the server checks reach and opens the menu.
        if (level.isClientSide) {
            // The packet carries only the position. Range and block checks are left to the
            // server's handler.
            PacketDistributor.sendToServer(new OpenDotMatrixPanelPacket(pos));
        }
        // Returns SUCCESS on the client, which swings the hand, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Class<DotMatrixPanelBlockEntity> getBlockEntityClass() {
        return DotMatrixPanelBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DotMatrixPanelBlockEntity> getBlockEntityType() {
        // Looked up through the registry holder on each call, so it needs the registry to be
        // loaded before first use.
        return ExpansionRegistry.DOT_MATRIX_PANEL_BE.get();
    }
}
