// Stand-in for Create's DisplaySource: what a display link reads from a block, and how it hands that to the target.
package com.simibubi.create.api.behaviour.display;

import java.util.List;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public abstract class DisplaySource {
    public static final SimpleRegistry.Multi<Block, DisplaySource> BY_BLOCK = new SimpleRegistry.Multi<>();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    /** The rows for a flap display, each a list of section texts; the source may set the row's layout first. */
    protected abstract List<List<MutableComponent>> provideFlapDisplayText(DisplayLinkContext context, DisplayTargetStats stats,
            FlapDisplayLayout layout);

    public void transferData(DisplayLinkContext context, DisplayTarget target, int line) {
        DisplayTargetStats stats = target.provideStats(context);
        if (context.getTargetBlockEntity() instanceof FlapDisplayBlockEntity flap && target instanceof DisplayBoardTarget board) {
            if (line < flap.getLines().size()) board.acceptFlapText(line, provideFlapDisplayText(context, stats, flap.getLines().get(line)), context);
            return;
        }
        List<MutableComponent> text = provideText(context, stats);
        // Sanitised text is plain: styles are dropped.
        if (target.requiresComponentSanitization()) text = text.stream().map(c -> Component.literal(c.getString())).toList();
        target.acceptText(line, text, context);
    }

    public void initConfigurationWidgets(DisplayLinkContext context, ModularGuiLineBuilder builder, boolean isFirstLine) {
    }

    /** "namespace.display_source." + the translation key, the namespace being the source's registry id's. */
    public Component getName() {
        return Component.translatable(id().getNamespace() + ".display_source." + getTranslationKey());
    }

    protected String getTranslationKey() { return id().getPath(); }

    private ResourceLocation id() { return CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(this); }
}
