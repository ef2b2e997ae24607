// Stand-in for Create's wrench: used on a wrenchable block, the block reacts.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        // Sneaking makes no difference here, unlike Create's wrench, which then calls
        // onSneakWrenched.
        return state.getBlock() instanceof IWrenchable wrenchable ? wrenchable.onWrenched(state, context) : InteractionResult.PASS;
    }
}
