// Stand-in for Create's clipboard block entity: its content is the data components of the item that placed it.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ClipboardBlockEntity extends BlockEntity {
    public ClipboardBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
