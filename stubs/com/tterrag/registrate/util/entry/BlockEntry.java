// Stand-in for Registrate's BlockEntry (how Create names its blocks): a registered block.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public record BlockEntry<T extends Block>(T get) {
    public boolean isIn(ItemStack stack) { return !stack.isEmpty() && stack.is(get.asItem()); }
}
