// Stand-in for Create's DisplayBoardTarget: the target of a flap display; each line's texts go into its sections.
package com.simibubi.create.content.redstone.displayLink.target;

import java.util.List;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplaySection;

import net.minecraft.network.chat.MutableComponent;

public class DisplayBoardTarget extends DisplayTarget {
    /** A flap display takes its text through acceptFlapText. */
    @Override
    public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
    }

    public void acceptFlapText(int line, List<List<MutableComponent>> text, DisplayLinkContext context) {
        if (!(context.getTargetBlockEntity() instanceof FlapDisplayBlockEntity flap)) return;
        for (int i = 0; i < text.size() && line + i < flap.getLines().size(); i++) {
            List<FlapDisplaySection> sections = flap.getLines().get(line + i).getSections();
            for (int j = 0; j < sections.size() && j < text.get(i).size(); j++) sections.get(j).text = text.get(i).get(j);
        }
    }

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        // A fixed size of one block, unlike Create, whose stats span the whole connected board.
        return new DisplayTargetStats(FlapDisplayBlockEntity.ROWS, FlapDisplayBlockEntity.COLUMNS, this);
    }
}
