/*
 * Client screen for choosing or painting the symbol of a dot-matrix panel block. On init it reads
 * the resolution and bitmap from the panel's client-side block entity, then opens in a selector
 * mode: one icon button per entry of DotMatrixSymbols.NAMES, plus a button that switches to
 * painter mode. Each mode builds its own widgets into modeWidgets and presetSlots, and clears the
 * other mode's widgets first. Picking a preset or pressing Save sends a DotMatrixPanelConfigPacket
 * to the server and closes the screen. In painter mode, left clicks flip cells of the pixels
 * array, which renderBg draws as a grid.
 */
package belvirio.client;

import belvirio.content.DotMatrixPanelMenu;
import belvirio.content.dotmatrix.DotMatrixPanelBlockEntity;
import belvirio.content.dotmatrix.DotMatrixSymbols;
import belvirio.network.DotMatrixPanelConfigPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class DotMatrixPanelScreen extends AbstractContainerScreen<DotMatrixPanelMenu> {
    private static final int PRESET_COLUMNS = 7;
    private static final int PRESET_BUTTON_W = 42;
    private static final int PRESET_BUTTON_H = 32;
    private static final int PRESET_GAP = 4;
    /**
     * Row-major bitmap, with index y * resolution + x. The default of 256 cells matches the
     * default 16 × 16 resolution and is used when init finds no panel.
     */
    private boolean[] pixels = new boolean[256];
    private int resolution = 16;
    /**
     * Pixel offset of the paint grid and its cell size. Cell size is 10 for resolution 16 and 5
     * for any other resolution, so the grid stays 160 pixels wide at both 16 and 32 (16 × 10 = 32
     * × 5).
     */
    private int gridX, gridY, cell;
    private boolean painterMode;
    /**
     * Holds only the widgets added through addMode, so a mode switch removes them without touching
     * widgets the base screen added.
     */
    private final List<GuiEventListener> modeWidgets = new ArrayList<>();
    /**
     * Records the geometry of each preset button so renderPresetIcons can draw icons over the
     * buttons and hit-test the hover tooltip.
     */
    private final List<PresetSlot> presetSlots = new ArrayList<>();

    private record PresetSlot(String id, String name, int x, int y, int width, int height) {
        /**
         * The bounds are half-open, so the pixel at x + width belongs to the 4-pixel gap and not
         * to this slot.
         */
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }
    }

    public DotMatrixPanelScreen(DotMatrixPanelMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The size is set before super.init runs, because init centres leftPos and topPos from
        // imageWidth and imageHeight.
        imageWidth = 390;
        imageHeight = 270;
    }

    @Override
    protected void init() {
        super.init();
        DotMatrixPanelBlockEntity be = panel();
        if (be != null) {
            resolution = be.getResolution();
            // Unpacks exactly resolution² cells, which keeps the pixels length in step with the
            // index math in toggle and renderBg.
            pixels = DotMatrixSymbols.unpack(be.getBitmap(), resolution * resolution);
        }
        cell = resolution == 16 ? 10 : 5;
        // The grid sits 200 pixels into the panel, on the same column as the resolution label in
        // renderLabels.
        gridX = leftPos + 200;
        gridY = topPos + 42;

        // Every run of init reloads pixels from the block entity and returns to the selector, so
        // an unsaved painting is lost.
        showSelector();
    }

    private void clearModeWidgets() {
        for (GuiEventListener widget : modeWidgets) removeWidget(widget);
        modeWidgets.clear();
        presetSlots.clear();
    }

    private Button addMode(Button button) {
        addRenderableWidget(button);
        modeWidgets.add(button);
        return button;
    }

    private void showSelector() {
        painterMode = false;
        clearModeWidgets();

        // Example: totalWidth is 7 × (42 + 4) − 4 = 318, so the grid of buttons starts 36 pixels
        // from leftPos ((390 − 318) / 2).
        int totalWidth = PRESET_COLUMNS * (PRESET_BUTTON_W + PRESET_GAP) - PRESET_GAP;
        int startX = leftPos + (imageWidth - totalWidth) / 2;
        int startY = topPos + 39;

        int i = 0;
        for (Map.Entry<String, String> entry : DotMatrixSymbols.NAMES.entrySet()) {
            // Fills row by row in NAMES iteration order. The eighth entry (i = 7) lands at column
            // 0, row 1, which is 36 pixels below the first row.
            int col = i % PRESET_COLUMNS;
            int row = i / PRESET_COLUMNS;
            int x = startX + col * (PRESET_BUTTON_W + PRESET_GAP);
            int y = startY + row * (PRESET_BUTTON_H + PRESET_GAP);
            String id = entry.getKey();
            String name = entry.getValue();
            // The label is empty because renderPresetIcons draws the symbol over the button. The
            // id is captured per iteration, so each button applies its own preset.
            addMode(Button.builder(Component.empty(), button -> applyPreset(id))
                .bounds(x, y, PRESET_BUTTON_W, PRESET_BUTTON_H).build());
            presetSlots.add(new PresetSlot(id, name, x, y, PRESET_BUTTON_W, PRESET_BUTTON_H));
            i++;
        }

        addMode(Button.builder(Component.literal("Custom / Paint"), button -> showPainter())
            .bounds(leftPos + 130, topPos + 226, 130, 22).build());
    }

    private void showPainter() {
        painterMode = true;
        clearModeWidgets();
        int y = topPos + 222;
        addMode(Button.builder(Component.literal("Save"), b -> saveCustom()).bounds(leftPos + 12, y, 70, 20).build());
        // Clear changes only the local array. Nothing reaches the server until Save is pressed.
        addMode(Button.builder(Component.literal("Clear"), b -> Arrays.fill(pixels, false)).bounds(leftPos + 86, y, 70, 20).build());
        addMode(Button.builder(Component.literal("Back"), b -> showSelector()).bounds(leftPos + 160, y, 70, 20).build());
    }

    private void applyPreset(String id) {
        // The pattern is fetched at the panel's current resolution, so the unpacked length matches
        // resolution².
        byte[] data = DotMatrixSymbols.pattern(id, resolution);
        pixels = DotMatrixSymbols.unpack(data, resolution * resolution);
        // SET_PRESET sends only the preset id with an empty bitmap.
        PacketDistributor.sendToServer(new DotMatrixPanelConfigPacket(menu.blockPos, DotMatrixPanelConfigPacket.SET_PRESET, id, new byte[0]));
        // The screen closes right after the packet is sent, so the local pixels update is not
        // shown to the user.
        onClose();
    }

    /**
     * SET_CUSTOM sends the painted bitmap, packed, under the id "custom".
     */
    private void saveCustom() { PacketDistributor.sendToServer(new DotMatrixPanelConfigPacket(menu.blockPos, DotMatrixPanelConfigPacket.SET_CUSTOM, "custom", DotMatrixSymbols.pack(pixels))); onClose(); }

    /**
     * Returns null when there is no client level or the block at blockPos is not a dot-matrix
     * panel. init then keeps resolution 16 and a blank bitmap.
     */
    private DotMatrixPanelBlockEntity panel() { if (minecraft == null || minecraft.level == null) return null; BlockEntity be = minecraft.level.getBlockEntity(menu.blockPos); return be instanceof DotMatrixPanelBlockEntity panel ? panel : null; }


    /**
     * Always false outside painter mode, so selector clicks fall through to the buttons. The
     * half-open bounds keep toggle's index within 0 to resolution² − 1.
     */
    private boolean inGrid(double mouseX, double mouseY) { return painterMode && mouseX >= gridX && mouseY >= gridY && mouseX < gridX + resolution * cell && mouseY < gridY + resolution * cell; }
    /**
     * Example at cell 10: a click at gridX + 35, gridY + 12 gives x = 3, y = 1, so index 19 is
     * flipped.
     */
    private void toggle(double mouseX, double mouseY) { int x = (int)((mouseX - gridX) / cell), y = (int)((mouseY - gridY) / cell); int index = y * resolution + x; pixels[index] = !pixels[index]; }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) { if (button == 0 && inGrid(mouseX, mouseY)) { toggle(mouseX, mouseY); return true; } return super.mouseClicked(mouseX, mouseY, button); }

    @Override
    protected void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xEE202020);
        // The inner fill is inset by one pixel, which leaves a one-pixel darker border from the
        // first fill.
        graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFF343434);
        if (painterMode) {
            // A dark two-pixel frame around the grid, also visible in the one-pixel seams between
            // cells.
            graphics.fill(gridX - 2, gridY - 2, gridX + resolution * cell + 2, gridY + resolution * cell + 2, 0xFF070707);
            for (int y = 0; y < resolution; y++) for (int x = 0; x < resolution; x++) {
                int x0 = gridX + x * cell, y0 = gridY + y * cell;
                // Each cell is filled one pixel short on both axes, which leaves the frame colour
                // showing as grid lines.
                graphics.fill(x0, y0, x0 + cell - 1, y0 + cell - 1, pixels[y * resolution + x] ? 0xFFFFFFFF : 0xFF2B2B2B);
            }
        }
    }

    /**
     * Icons are always drawn at 16 × 16, whatever the panel's resolution, and centred in the slot:
     * (42 − 16) / 2 = 13 across and (32 − 16) / 2 = 8 down.
     */
    private void renderPresetIcons(GuiGraphics graphics, int mouseX, int mouseY) {
        PresetSlot hovered = null;
        for (PresetSlot slot : presetSlots) {
            // The pattern is rebuilt for every slot on every frame.
            boolean[] icon = DotMatrixSymbols.unpack(DotMatrixSymbols.pattern(slot.id(), 16), 256);
            int iconX = slot.x() + (slot.width() - 16) / 2;
            int iconY = slot.y() + (slot.height() - 16) / 2;
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    if (icon[y * 16 + x]) {
                        graphics.fill(iconX + x, iconY + y, iconX + x + 1, iconY + y + 1, 0xFFFFFFFF);
                    }
                }
            }
            // If several slots were to match, the last one in the list wins the tooltip.
            if (slot.contains(mouseX, mouseY)) hovered = slot;
        }
        if (hovered != null) {
            graphics.renderTooltip(font, Component.literal(hovered.name()), mouseX, mouseY);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates are relative to leftPos and topPos, because the container screen
        // translates before drawing labels.
        graphics.drawString(font, title, 12, 10, 0xFFFFFF, false);
        if (painterMode) {
            graphics.drawString(font, "Custom Pixel Painter", 12, 24, 0xCCCCCC, false);
            graphics.drawString(font, resolution + " × " + resolution + " — click toggles black / white", 200, 24, 0xAAAAAA, false);
        } else {
            graphics.drawString(font, "Choose a symbol or paint your own", 12, 24, 0xCCCCCC, false);
        }
    }

    /**
     * The order matters: the icons are drawn after super.render has drawn the buttons, so they
     * appear on top of them. The preset tooltip comes from renderPresetIcons, and the container
     * tooltip is drawn last.
     */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) { renderBackground(graphics, mouseX, mouseY, partial); super.render(graphics, mouseX, mouseY, partial); if (!painterMode) renderPresetIcons(graphics, mouseX, mouseY); renderTooltip(graphics, mouseX, mouseY); }
}
