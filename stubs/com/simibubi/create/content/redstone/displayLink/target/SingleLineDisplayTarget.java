// Stand-in for Create's SingleLineDisplayTarget: a target of one line, as wide as it says.
package com.simibubi.create.content.redstone.displayLink.target;

import java.util.List;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import net.minecraft.network.chat.MutableComponent;

public abstract class SingleLineDisplayTarget extends DisplayTarget {
    @Override
    public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
        if (!text.isEmpty()) acceptLine(text.get(0), context);
    }

    protected abstract void acceptLine(MutableComponent text, DisplayLinkContext context);

    protected abstract int getWidth(DisplayLinkContext context);

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) { return new DisplayTargetStats(1, getWidth(context), this); }
}
