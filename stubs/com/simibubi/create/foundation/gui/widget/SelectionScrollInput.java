// Stand-in for Create's SelectionScrollInput: picks one of its options and shows it on its label. A click steps to the
// next option, wrapping, since the stand-in screen has clicks but no scroll wheel.
package com.simibubi.create.foundation.gui.widget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class SelectionScrollInput extends AbstractWidget {
    private final Label label;
    private List<? extends Component> options = List.of();
    private int state;

    public SelectionScrollInput(int x, int y, int width, int height, Label label) {
        super(x, y, width, height, Component.empty());
        this.label = label;
    }

    public SelectionScrollInput forOptions(List<? extends Component> options) {
        this.options = options;
        return setState(state);
    }

    public int getState() { return state; }

    public SelectionScrollInput setState(int state) {
        this.state = options.isEmpty() ? 0 : Math.floorMod(state, options.size());
        if (!options.isEmpty()) label.setMessage(options.get(this.state));
        return this;
    }

    @Override
    public void onClick(double mouseX, double mouseY) { setState(state + 1); }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF505050);
    }
}
