// Stand-in for Create's ClipboardContent: a clipboard's pages, read-only flag and last opened page, saved as NBT.
package com.simibubi.create.content.equipment.clipboard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

public record ClipboardContent(List<List<ClipboardEntry>> pages, boolean readOnly, int previouslyOpenedPage) {
    public static final ClipboardContent EMPTY = new ClipboardContent(List.of(), false, 0);

    public ClipboardContent setPages(List<List<ClipboardEntry>> pages) { return new ClipboardContent(pages, readOnly, previouslyOpenedPage); }
    public ClipboardContent setReadOnly(boolean readOnly) { return new ClipboardContent(pages, readOnly, previouslyOpenedPage); }
    public ClipboardContent setPreviouslyOpenedPage(int page) { return new ClipboardContent(pages, readOnly, page); }

    public Tag save() {
        ListTag savedPages = new ListTag();
        for (List<ClipboardEntry> page : pages) {
            ListTag entries = new ListTag();
            for (ClipboardEntry entry : page) {
                CompoundTag e = new CompoundTag();
                e.putBoolean("Checked", entry.checked);
                e.putString("Text", Component.Serializer.toJson(entry.text, RegistryAccess.EMPTY));
                entries.add(e);
            }
            CompoundTag p = new CompoundTag();
            p.put("Entries", entries);
            savedPages.add(p);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Pages", savedPages);
        tag.putBoolean("ReadOnly", readOnly);
        tag.putInt("PreviouslyOpenedPage", previouslyOpenedPage);
        return tag;
    }

    public static ClipboardContent load(Tag saved) {
        CompoundTag tag = (CompoundTag) saved;
        List<List<ClipboardEntry>> pages = new ArrayList<>();
        ListTag savedPages = tag.getList("Pages", Tag.TAG_COMPOUND);
        for (int i = 0; i < savedPages.size(); i++) {
            ListTag entries = savedPages.getCompound(i).getList("Entries", Tag.TAG_COMPOUND);
            List<ClipboardEntry> page = new ArrayList<>();
            for (int j = 0; j < entries.size(); j++) {
                CompoundTag e = entries.getCompound(j);
                page.add(new ClipboardEntry(e.getBoolean("Checked"), Component.Serializer.fromJson(e.getString("Text"), RegistryAccess.EMPTY)));
            }
            pages.add(page);
        }
        return new ClipboardContent(pages, tag.getBoolean("ReadOnly"), tag.getInt("PreviouslyOpenedPage"));
    }
}
