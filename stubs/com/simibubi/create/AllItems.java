// Stand-in for Create's AllItems: the wrench and the Create block items that the mod and its tests use.
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem;
import com.simibubi.create.content.equipment.wrench.WrenchItem;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockItem;
import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class AllItems {
    public static final ItemEntry<WrenchItem> WRENCH = register("wrench", new WrenchItem(new Item.Properties().stacksTo(1)));
    public static final ItemEntry<ClipboardBlockItem> CLIPBOARD =
            register("clipboard", new ClipboardBlockItem(AllBlocks.CLIPBOARD.get(), new Item.Properties().stacksTo(1)));
    public static final ItemEntry<DisplayLinkBlockItem> DISPLAY_LINK =
            register("display_link", new DisplayLinkBlockItem(AllBlocks.DISPLAY_LINK.get(), new Item.Properties()));

    private AllItems() {
    }

    /**
     * Registers straight into the game's item registry when the class loads, rather than through
     * Registrate as Create does.
     */
    private static <T extends Item> ItemEntry<T> register(String name, T item) {
        return new ItemEntry<>(Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("create", name), item));
    }
}
