// Stand-in for Registrate's ItemEntry (how Create names its items): a registered item.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemEntry<T extends Item>(T get) {
    public boolean isIn(ItemStack stack) { return stack.is(get); }
}
