// Stand-in for Create's ClipboardEntry: one line on a clipboard page, ticked or not.
package com.simibubi.create.content.equipment.clipboard;

import java.util.List;

import com.simibubi.create.AllDataComponents;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class ClipboardEntry {
    public boolean checked;
    public MutableComponent text;

    public ClipboardEntry(boolean checked, MutableComponent text) {
        this.checked = checked;
        this.text = text;
    }

    /** Every page of the clipboard content in these components; none without content. */
    public static List<List<ClipboardEntry>> readAll(DataComponentMap components) {
        ClipboardContent content = components.get(AllDataComponents.CLIPBOARD_CONTENT);
        return content == null ? List.of() : content.pages();
    }

    /** The entries of the page last opened on this clipboard item. */
    public static List<ClipboardEntry> getLastViewedEntries(ItemStack stack) {
        ClipboardContent content = stack.get(AllDataComponents.CLIPBOARD_CONTENT);
        if (content == null || content.pages().isEmpty()) return List.of();
        return content.pages().get(Math.min(content.previouslyOpenedPage(), content.pages().size() - 1));
    }
}
