// Stand-in for Create's nixie tube block: a mounted pair of tubes with a block entity.
package com.simibubi.create.content.redstone.nixieTube;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Unlike Create's nixie tube, this block has no shape or colour and does not pass neighbour
 * redstone signals to its block entity.
 */
public class NixieTubeBlock extends DoubleFaceAttachedBlock implements IBE<NixieTubeBlockEntity> {
    public NixieTubeBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<NixieTubeBlock> codec() { return simpleCodec(NixieTubeBlock::new); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING, BlockStateProperties.WATERLOGGED);
    }

    @Override
    public Class<NixieTubeBlockEntity> getBlockEntityClass() { return NixieTubeBlockEntity.class; }

    @Override
    public BlockEntityType<? extends NixieTubeBlockEntity> getBlockEntityType() { return AllBlockEntityTypes.NIXIE_TUBE; }
}
