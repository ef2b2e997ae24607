// Stand-in for Create's clipboard item: places the clipboard block, which keeps the item's content.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class ClipboardBlockItem extends BlockItem {
    public ClipboardBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
