// Stand-in for Create's ModularGuiLine: the widgets of one configuration line, each saving its value under a key.
package com.simibubi.create.foundation.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.nbt.CompoundTag;

public class ModularGuiLine {
    private final List<Entry> entries = new ArrayList<>();

    private record Entry(String key, SelectionScrollInput input, Label label) {
    }

    void add(String key, SelectionScrollInput input, Label label) { entries.add(new Entry(key, input, label)); }

    public void saveValues(CompoundTag tag) { entries.forEach(e -> tag.putInt(e.key(), e.input().getState())); }

    /** Sets each input from the tag where it holds the input's key, then hands on the inputs and the labels. */
    public void loadValues(CompoundTag tag, Consumer<AbstractWidget> addInput, Consumer<AbstractWidget> addLabel) {
        for (Entry e : entries) {
            if (tag.contains(e.key())) e.input().setState(tag.getInt(e.key()));
            addInput.accept(e.input());
            addLabel.accept(e.label());
        }
    }

    public void clear() { entries.clear(); }
}
