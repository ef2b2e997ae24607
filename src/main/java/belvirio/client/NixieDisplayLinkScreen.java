/*
 * Lets the player edit a nixie display link's channels and send them to the server. The
 * constructor reads the blocks at both ends of the link, then turns each stored channel into a Row
 * that holds an index into the source block's sources and a copy of the channel's options. Each
 * call to init builds the widgets again from the rows, and edits reach the widgets through
 * row.config. cycle, addRow and removeRow change the rows and call rebuildWidgets, which runs init
 * again. confirm saves every row, packs the rows into channels in row order and sends them in one
 * packet.
 */
package belvirio.client;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.foundation.gui.ModularGuiLine;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import belvirio.content.NixieDisplayLinkBlockEntity;
import belvirio.network.NixieDisplayLinkConfigPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Channel set-up of a nixie display link. Row i is the channel that writes target line i: a button
 * cycles its source through those the source block offers, and the source's own widgets edit its
 * options.
 */
public class NixieDisplayLinkScreen extends Screen {
    private static final int WIDTH = 246;
    private static final int HEADER = 44;
    private static final int ROW_HEIGHT = 22;
    private static final int FOOTER = 30;

    private final NixieDisplayLinkBlockEntity be;
    private final DisplayLinkContext context;
    private final List<DisplaySource> sources;
    private final Component sourceName;
    private final Component targetName;
    /**
     * Zero when the target block has no DisplayTarget, which keeps the + button disabled.
     */
    private final int maxRows;
    private final List<Row> rows = new ArrayList<>();
    /**
     * Set in init so the panel sits centred; render and renderBackground read left and top from
     * there.
     */
    private int left;
    private int top;

    /**
     * One channel being edited. Its widgets live in line and are saved into config.
     */
    private static final class Row {
        int source;
        CompoundTag config;
        final ModularGuiLine line = new ModularGuiLine();

        Row(int source, CompoundTag config) {
            this.source = source;
            this.config = config;
        }
    }

    public NixieDisplayLinkScreen(NixieDisplayLinkBlockEntity be) {
        super(be.getBlockState().getBlock().getName());
        this.be = be;
        Level level = be.getLevel();
        context = new DisplayLinkContext(level, be);
        Block sourceBlock = level.getBlockState(be.getSourcePosition()).getBlock();
        Block targetBlock = level.getBlockState(be.getTargetPosition()).getBlock();
        sources = DisplaySource.BY_BLOCK.get(sourceBlock);
        sourceName = sourceBlock.getName();
        targetName = targetBlock.getName();
        DisplayTarget target = DisplayTarget.BY_BLOCK.get(targetBlock);
        maxRows = target == null ? 0 : target.provideStats(context).maxRows();
        for (NixieDisplayLinkBlockEntity.Channel channel : be.getChannels()) {
            // Rows store an index into sources rather than the source itself, so cycle can step
            // through the list by number.
            int index = sources.indexOf(channel.source());
            // A channel whose source the block no longer offers is left out.
            if (index >= 0) {
                // Edits go to the copy, so the block entity's channels change only through the
                // packet that confirm sends.
                rows.add(new Row(index, channel.config().copy()));
            }
        }
    }

    @Override
    protected void init() {
        // For example, a 400-pixel-wide screen gives (400 - 246) / 2 = 77.
        left = (width - WIDTH) / 2;
        top = (height - panelHeight()) / 2;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Keeps what the old widgets hold before they are built again after a resize or a row
            // change.
            row.line.saveValues(row.config);
            row.line.clear();
            DisplaySource source = sources.get(row.source);
            // Row i sits i * 22 pixels below the header, so row 1 is at top + 66.
            int y = top + HEADER + i * ROW_HEIGHT;
            addRenderableWidget(Button.builder(source.getName(), b -> cycle(row))
                    .bounds(left + 44, y, 92, 20).build());
            source.initConfigurationWidgets(context, new ModularGuiLineBuilder(font, row.line, left + 142, y + 4), false);
            row.line.loadValues(row.config, w -> addRenderableWidget((AbstractWidget) w),
                    w -> addRenderableOnly((AbstractWidget) w));
        }

        // The footer buttons sit 4 pixels below the last row.
        int y = top + HEADER + rows.size() * ROW_HEIGHT + 4;
        Button add = addRenderableWidget(Button.builder(Component.literal("+"), b -> addRow())
                .bounds(left + 8, y, 20, 20).build());
        // Adding is allowed only when the source block offers a source and there are fewer rows
        // than the target has lines.
        add.active = !sources.isEmpty() && rows.size() < maxRows;
        Button remove = addRenderableWidget(Button.builder(Component.literal("-"), b -> removeRow())
                .bounds(left + 32, y, 20, 20).build());
        remove.active = !rows.isEmpty();
        addRenderableWidget(Button.builder(Component.literal("Confirm"), b -> confirm())
                .bounds(left + WIDTH - 68, y, 60, 20).build());
    }

    private int panelHeight() {
        // Two rows give 44 + 2 * 22 + 30 = 118 pixels.
        return HEADER + rows.size() * ROW_HEIGHT + FOOTER;
    }

    private void cycle(Row row) {
        // The index wraps; with 3 sources, index 2 goes back to 0. The list is never empty here,
        // because a row exists only when its source was found in the list or the + button was
        // enabled.
        row.source = (row.source + 1) % sources.size();
        // The old source's options mean nothing to the next one.
        row.line.clear();
        row.config = new CompoundTag();
        // init saves the now empty line into the fresh tag, then builds the widgets of the new
        // source.
        rebuildWidgets();
    }

    private void addRow() {
        // A new row starts with the first source and no options.
        rows.add(new Row(0, new CompoundTag()));
        rebuildWidgets();
    }

    private void removeRow() {
        // Only the last row goes; the - button is disabled when there are no rows.
        rows.remove(rows.size() - 1);
        rebuildWidgets();
    }

    private void confirm() {
        List<NixieDisplayLinkBlockEntity.Channel> channels = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Saving here also catches edits made since the last rebuild.
            row.line.saveValues(row.config);
            // The channel number is the row's position, so row i writes target line i.
            channels.add(new NixieDisplayLinkBlockEntity.Channel(i, sources.get(row.source), row.config));
        }
        PacketDistributor.sendToServer(new NixieDisplayLinkConfigPacket(be.getBlockPos(),
                NixieDisplayLinkBlockEntity.channelsTag(channels)));
        // The screen closes only after the packet has been sent.
        onClose();
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int bottom = top + panelHeight();
        // The outer fill shows only as a one-pixel frame around the inset fill drawn over it.
        graphics.fill(left, top, left + WIDTH, bottom, 0xE8202020);
        graphics.fill(left + 1, top + 1, left + WIDTH - 1, bottom - 1, 0xFF3A3A3A);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The header text sits at 7, 19 and 30 pixels, inside the 44-pixel header. It is drawn
        // after super.render, so it lies over the background.
        graphics.drawString(font, title, left + 8, top + 7, 0xFFFFFF, false);
        graphics.drawString(font, Component.literal("From: ").append(sourceName), left + 8, top + 19, 0xD8D8D8, false);
        graphics.drawString(font, Component.literal("To: ").append(targetName), left + 8, top + 30, 0xD8D8D8, false);
        for (int i = 0; i < rows.size(); i++) {
            // The labels count from 1 and sit 6 pixels into their row, left of the source button
            // at left + 44.
            graphics.drawString(font, Component.literal("Line " + (i + 1)), left + 8,
                    top + HEADER + i * ROW_HEIGHT + 6, 0xE8E8E8, false);
        }
    }
}
