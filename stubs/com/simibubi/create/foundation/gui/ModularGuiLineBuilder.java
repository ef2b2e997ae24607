// Stand-in for Create's ModularGuiLineBuilder: adds a source's configuration widgets to a line, x relative to the line.
package com.simibubi.create.foundation.gui;

import java.util.function.BiConsumer;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class ModularGuiLineBuilder {
    private final ModularGuiLine target;
    private final int x;
    private final int y;

    /** y is the line's text row; the stand-in font needs no measuring here. */
    public ModularGuiLineBuilder(Font font, ModularGuiLine target, int x, int y) {
        this.target = target;
        this.x = x;
        this.y = y;
    }

    public ModularGuiLineBuilder addSelectionScrollInput(int x, int width, BiConsumer<SelectionScrollInput, Label> inputTransform, String dataKey) {
        Label label = new Label(this.x + x + 5, y, Component.empty());
        SelectionScrollInput input = new SelectionScrollInput(this.x + x, y - 4, width, 18, label);
        inputTransform.accept(input, label);
        target.add(dataKey, input, label);
        return this;
    }
}
