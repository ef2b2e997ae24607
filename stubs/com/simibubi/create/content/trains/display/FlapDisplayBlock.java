// Stand-in for Create's FlapDisplayBlock: the display board block, holding a flap display.
package com.simibubi.create.content.trains.display;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Unlike Create's kinetic display board, this plain block needs no rotation.
 */
public class FlapDisplayBlock extends Block implements IBE<FlapDisplayBlockEntity> {
    public FlapDisplayBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<FlapDisplayBlockEntity> getBlockEntityClass() { return FlapDisplayBlockEntity.class; }

    @Override
    public BlockEntityType<? extends FlapDisplayBlockEntity> getBlockEntityType() { return AllBlockEntityTypes.FLAP_DISPLAY; }
}
