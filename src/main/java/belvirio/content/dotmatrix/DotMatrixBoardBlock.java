/*
 * Handles a player's use of items on a dot-matrix board and keeps the board network informed of
 * placement, neighbour and removal changes. A clipboard copies its last viewed entries in as
 * lines, a dye sets the colour, a glow ink sac turns glowing on and an ink sac turns it off, and a
 * wrench cycles the density. Every edit is made only on the server, on the board's block entity,
 * while the client still reports success. Network calls go through DotMatrixBoardNetwork and are
 * also server-only.
 */
package belvirio.content.dotmatrix;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import belvirio.registry.ExpansionRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A single rectangular dot-matrix board that can join neighbouring boards into one mounted screen. */
public class DotMatrixBoardBlock extends AbstractDotMatrixBlock implements IBE<DotMatrixBoardBlockEntity>, IWrenchable {

    public DotMatrixBoardBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
        Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a block entity nothing can be edited, so the use falls through to the block's
        // default interaction.
        DotMatrixBoardBlockEntity board = getBlockEntity(level, pos);
        if (board == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (AllBlocks.CLIPBOARD.isIn(stack)) {
            if (!level.isClientSide) {
                // One line per last viewed clipboard entry, in order; setLines keeps at most
                // MAX_LINES of them and clears every slot after the last.
                List<Component> lines = new ArrayList<>();
                for (ClipboardEntry entry : ClipboardEntry.getLastViewedEntries(stack)) {
                    // Each entry's text is copied, so the lines handed on are separate from the
                    // component objects held in the clipboard's entries.
                    lines.add(entry.text.copy());
                }
                board.setLines(lines.toArray(Component[]::new));
            }
            // SUCCESS is returned on the client as well, even though only the server applies the
            // edit.
            return ItemInteractionResult.SUCCESS;
        }

        // Items that are not dyes give null here and move on to the ink checks.
        DyeColor dye = DyeColor.getColor(stack);
        if (dye != null) {
            if (!level.isClientSide) {
                board.setColour(dye);
            }
            return ItemInteractionResult.SUCCESS;
        }

        // A glow ink sac turns glowing on and a plain ink sac turns it off; any other item falls
        // through.
        if (stack.is(Items.GLOW_INK_SAC)) {
            if (!level.isClientSide) {
                board.setGlowing(true);
            }
            return ItemInteractionResult.SUCCESS;
        }
        if (stack.is(Items.INK_SAC)) {
            if (!level.isClientSide) {
                board.setGlowing(false);
            }
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // The wrench edit happens only on the server; sidedSuccess gives the client SUCCESS and
        // the server CONSUME.
        if (!context.getLevel().isClientSide) {
            withBlockEntityDo(context.getLevel(), context.getClickedPos(), DotMatrixBoardBlockEntity::cycleDensity);
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The block check skips state changes of a board that is already there, so a refresh runs
        // only when a board newly appears at this position.
        if (!level.isClientSide && state.getBlock() != oldState.getBlock()) {
            DotMatrixBoardNetwork.refresh(level, pos);
        }
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock,
        BlockPos neighbourPos, boolean movedByPiston) {
        if (!level.isClientSide) {
            // Runs for every server-side neighbour update, for example when a board is placed or
            // broken next to this one.
            DotMatrixBoardNetwork.refresh(level, pos);
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // False when only the state of the same block changes, in which case the neighbours are
        // not refreshed.
        boolean changed = !state.is(newState.getBlock());
        IBE.onRemove(state, level, pos, newState);
        if (changed) {
            // The old state is passed along because the board is already gone from the world, so
            // its face and facing can no longer be read there.
            DotMatrixBoardNetwork.refreshNeighboursAfterRemoval(level, pos, state);
        }
    }

    @Override
    public Class<DotMatrixBoardBlockEntity> getBlockEntityClass() {
        return DotMatrixBoardBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DotMatrixBoardBlockEntity> getBlockEntityType() {
        return ExpansionRegistry.DOT_MATRIX_BOARD_BE.get();
    }
}
