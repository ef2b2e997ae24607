// Stand-in for Create's DisplayLinkBlockItem: used on a display target it remembers it; the link placed next links to it.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.api.behaviour.display.DisplayTarget;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DisplayLinkBlockItem extends BlockItem {
    private static final String TARGET = "SelectedPos";

    public DisplayLinkBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        ItemStack stack = context.getItemInHand();
        BlockPos pos = context.getClickedPos();
        if (stack.has(DataComponents.CUSTOM_DATA) || DisplayTarget.BY_BLOCK.get(context.getLevel().getBlockState(pos).getBlock()) == null)
            return super.useOn(context);
        CompoundTag data = new CompoundTag();
        data.putLong(TARGET, pos.asLong());
        stack.set(DataComponents.CUSTOM_DATA, data);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        CompoundTag data = stack.get(DataComponents.CUSTOM_DATA);
        // No range check here, unlike Create, which refuses to link a target beyond its configured
        // display link range.
        if (data == null || !(level.getBlockEntity(pos) instanceof DisplayLinkBlockEntity link)) return false;
        link.target(BlockPos.of(data.getLong(TARGET)));
        link.notifyUpdate();
        stack.set(DataComponents.CUSTOM_DATA, null);
        return true;
    }
}
