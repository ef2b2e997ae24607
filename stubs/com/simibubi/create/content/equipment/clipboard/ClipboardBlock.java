// Stand-in for Create's clipboard block: a thin plate with a block entity that keeps the placing item's content.
package com.simibubi.create.content.equipment.clipboard;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipboardBlock extends Block implements IBE<ClipboardBlockEntity> {
    public ClipboardBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<ClipboardBlock> codec() { return simpleCodec(ClipboardBlock::new); }

    /**
     * Every state gets this one flat shape; Create's clipboard also hangs on walls and ceilings,
     * its shape turning with face and facing.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return box(3, 0, 1, 13, 1, 15); }

    @Override
    public Class<ClipboardBlockEntity> getBlockEntityClass() { return ClipboardBlockEntity.class; }

    @Override
    public BlockEntityType<? extends ClipboardBlockEntity> getBlockEntityType() { return AllBlockEntityTypes.CLIPBOARD; }
}
