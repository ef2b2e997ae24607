// Stand-in for Create's AllDataComponents: the clipboard's content.
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardContent;

import net.minecraft.core.component.DataComponentType;

public final class AllDataComponents {
    public static final DataComponentType<ClipboardContent> CLIPBOARD_CONTENT =
            new DataComponentType<>("create:clipboard_content", ClipboardContent::save, ClipboardContent::load);

    private AllDataComponents() {
    }
}
