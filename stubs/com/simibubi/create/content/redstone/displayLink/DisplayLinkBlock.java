// Stand-in for Create's DisplayLinkBlock: a link attached to its source block (FACING points away from it).
package com.simibubi.create.content.redstone.displayLink;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

public class DisplayLinkBlock extends DirectionalBlock implements IBE<DisplayLinkBlockEntity> {
    public DisplayLinkBlock(Properties properties) {
        super(properties);
    }

    /**
     * Only FACING is declared; Create's link also keeps a POWERED flag, and a powered link stops
     * sending.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getClickedFace()); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) withBlockEntityDo(level, pos, be -> displayScreen(be, player));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Create's own screen is not stood in. */
    protected void displayScreen(DisplayLinkBlockEntity be, Player player) {
    }

    /** Every link whose source is pos gathers at once. A link's source is the block it is attached to. */
    public static void notifyGatherers(LevelAccessor level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (level.getBlockEntity(pos.relative(d)) instanceof DisplayLinkBlockEntity link && link.getSourcePosition().equals(pos)) link.updateGatheredData();
        }
    }

    @Override
    public Class<DisplayLinkBlockEntity> getBlockEntityClass() { return DisplayLinkBlockEntity.class; }

    @Override
    public BlockEntityType<? extends DisplayLinkBlockEntity> getBlockEntityType() { return AllBlockEntityTypes.DISPLAY_LINK; }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() { return simpleCodec(DisplayLinkBlock::new); }
}
