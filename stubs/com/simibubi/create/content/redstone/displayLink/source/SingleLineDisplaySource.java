// Stand-in for Create's SingleLineDisplaySource: a source of one line, after the "Label" of its config where labels
// are allowed; on a flap display the line is a value section (after a label section) in a layout the source names.
package com.simibubi.create.content.redstone.displayLink.source;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.content.trains.display.FlapDisplaySection;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class SingleLineDisplaySource extends DisplaySource {
    public static final MutableComponent EMPTY_LINE = Component.literal("");

    @Override
    protected abstract String getTranslationKey();

    protected abstract MutableComponent provideLine(DisplayLinkContext context, DisplayTargetStats stats);

    protected abstract boolean allowsLabeling(DisplayLinkContext context);

    protected String getFlapDisplayLayoutName(DisplayLinkContext context) { return "Default"; }

    /** A section wide enough for size characters of 7 pixels. */
    protected FlapDisplaySection createSectionForValue(DisplayLinkContext context, int size) {
        return new FlapDisplaySection(size * 7f, "alphabet", false, false);
    }

    private String label(DisplayLinkContext context) {
        String label = context.sourceConfig().getString("Label");
        return allowsLabeling(context) && !label.isBlank() ? label : "";
    }

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        MutableComponent line = provideLine(context, stats);
        String label = label(context);
        return List.of(label.isEmpty() ? line : Component.literal(label + " ").append(line));
    }

    @Override
    protected List<List<MutableComponent>> provideFlapDisplayText(DisplayLinkContext context, DisplayTargetStats stats, FlapDisplayLayout layout) {
        MutableComponent value = provideLine(context, stats);
        String label = label(context);
        List<FlapDisplaySection> sections = new ArrayList<>();
        List<MutableComponent> text = new ArrayList<>();
        if (!label.isEmpty()) {
            sections.add(new FlapDisplaySection(label.length() * 7f, "alphabet", false, true));
            text.add(Component.literal(label));
        }
        sections.add(createSectionForValue(context, value.getString().length()));
        text.add(value);
        // Asked after provideLine, which may leave what the layout depends on in the context.
        layout.configure(getFlapDisplayLayoutName(context), sections);
        return List.of(text);
    }
}
