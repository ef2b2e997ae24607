/*
 * Screen for the compass menu. It shows X, Z and name fields filled from the client-side block
 * entity, plus six buttons. Each button sends a CompassConfigPacket with an action code and the
 * menu's block position, except the item button: when slot 0 holds a Create clipboard, it becomes
 * an import that sends waypoint lines from XaeroWaypointImporter. containerTick relabels that
 * button each tick, and renderLabels reads the live target from the block entity every frame.
 */
package belvirio.client;

import belvirio.content.CompassBlockEntity;
import belvirio.content.CompassMenu;
import belvirio.network.CompassConfigPacket;
import belvirio.network.XaeroClipboardImportPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class CompassScreen extends AbstractContainerScreen<CompassMenu> {
    /**
     * Created in init(), which can run more than once (for example on resize); each run builds new
     * fields and fills them again from the block entity.
     */
    private EditBox xField;
    private EditBox zField;
    private EditBox nameField;
    private Button itemActionButton;

    public CompassScreen(CompassMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 194x210 panel; inventoryLabelY 114 puts the inventory label above the slot grid drawn
        // from y 125 in renderBg.
        imageWidth = 194;
        imageHeight = 210;
        inventoryLabelY = 114;
    }

    @Override
    protected void init() {
        super.init();
        // Field origin relative to the panel; the X and Z labels in renderLabels sit at x 53 and
        // 113 (53 + 60), 10 pixels above the fields.
        int fieldX = leftPos + 53;
        int fieldY = topPos + 28;

        xField = new EditBox(font, fieldX, fieldY, 55, 18, Component.literal("X"));
        zField = new EditBox(font, fieldX + 60, fieldY, 55, 18, Component.literal("Z"));
        nameField = new EditBox(font, fieldX, fieldY + 23, 115, 18, Component.literal("Destination name"));
        // The filter runs on every edit and rejects any text that is not a partial integer, so the
        // fields can't hold letters.
        xField.setFilter(CompassScreen::isIntegerInput);
        zField.setFilter(CompassScreen::isIntegerInput);
        nameField.setMaxLength(80);

        // When the block entity can't be found on the client, the fields stay empty and the
        // controls still work.
        CompassBlockEntity be = compassEntity();
        if (be != null) {
            xField.setValue(Integer.toString(be.getManualX()));
            zField.setValue(Integer.toString(be.getManualZ()));
            nameField.setValue(be.getManualName());
        }

        addRenderableWidget(xField);
        addRenderableWidget(zField);
        addRenderableWidget(nameField);
        // Actions that need no coordinates send 0, 0 and an empty name; the action code alone
        // picks the server behaviour.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> send(CompassConfigPacket.PREVIOUS_CLIPBOARD, 0, 0, ""))
                .bounds(leftPos + 8, topPos + 73, 12, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Clip"), b -> send(CompassConfigPacket.USE_CLIPBOARD, 0, 0, ""))
                .bounds(leftPos + 21, topPos + 73, 28, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> send(CompassConfigPacket.NEXT_CLIPBOARD, 0, 0, ""))
                .bounds(leftPos + 50, topPos + 73, 12, 20).build());
        // Values are read when the button is clicked; an empty field or a lone "-" is sent as 0.
        addRenderableWidget(Button.builder(Component.literal("Set X/Z"), b -> send(CompassConfigPacket.SET_COORDINATE, parseInt(xField.getValue()),
                parseInt(zField.getValue()), nameField.getValue())).bounds(leftPos + 66, topPos + 73, 47, 20).build());
        // The reference is kept so containerTick can relabel and enable or disable this button.
        itemActionButton = addRenderableWidget(Button.builder(Component.literal("Use Item"), b -> handleItemAction())
                .bounds(leftPos + 115, topPos + 73, 46, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Spawn"), b -> send(CompassConfigPacket.USE_SPAWN, 0, 0, ""))
                .bounds(leftPos + 163, topPos + 73, 25, 20).build());
    }

    private void handleItemAction() {
        // With no clipboard in slot 0, this sends plain USE_ITEM. With a clipboard, the import is
        // sent only if the importer is available and the current waypoint set is non-empty, so an
        // empty import never goes out. Failures are reported on the action bar.
        if (!clipboardInTargetSlot()) {
            send(CompassConfigPacket.USE_ITEM, 0, 0, "");
            return;
        }
        if (!XaeroWaypointImporter.isAvailable()) {
            // Reported on the action bar (the true flag) rather than in chat, and no packet is
            // sent.
            if (minecraft != null && minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.translatable("message.belvirio.xaero_not_found"), true);
            }
            return;
        }
        List<String> lines = XaeroWaypointImporter.collectCurrentWaypointSet();
        if (lines.isEmpty()) {
            if (minecraft != null && minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.translatable("message.belvirio.no_xaero_waypoints"), true);
            }
            return;
        }
        // The import packet carries the block position and the raw waypoint lines; the import is
        // applied by the server handler.
        PacketDistributor.sendToServer(new XaeroClipboardImportPacket(menu.blockPos, lines));
    }

    private boolean clipboardInTargetSlot() {
        // The isEmpty guard keeps getSlot(0) from failing when the menu has no slots.
        return !menu.slots.isEmpty() && CompassBlockEntity.isCreateClipboard(menu.getSlot(0).getItem());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // containerTick can run before init() has created the button, so null means there is
        // nothing to update yet.
        if (itemActionButton == null) {
            return;
        }
        boolean clipboard = clipboardInTargetSlot();
        itemActionButton.setMessage(Component.literal(clipboard ? "Import" : "Use Item"));
        // The button is disabled only when a clipboard is present and the importer is missing;
        // handleItemAction checks again, since a click can come before the next tick.
        itemActionButton.active = !clipboard || XaeroWaypointImporter.isAvailable();
    }

    private static boolean isIntegerInput(String value) {
        // Empty text and a lone "-" are accepted so the user can clear the field or begin a
        // negative number. "12a" is rejected, and so is "2147483648", because parseInt throws once
        // the value is past int range.
        if (value == null || value.isEmpty() || value.equals("-")) {
            return true;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * Turns any text that is not a full number into 0; for example, a field left at "-" sends 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private void send(int action, int x, int z, String name) {
        PacketDistributor.sendToServer(new CompassConfigPacket(menu.blockPos, action, x, z, name));
    }

    /**
     * Looked up again on each call rather than cached, so it follows the client level's current
     * block entity at the menu position, or null.
     */
    private CompassBlockEntity compassEntity() {
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        BlockEntity be = minecraft.level.getBlockEntity(menu.blockPos);
        return be instanceof CompassBlockEntity compass ? compass : null;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x0 = leftPos;
        int y0 = topPos;
        // A translucent dark border first, then an opaque panel inset by one pixel, so the border
        // shows as a one-pixel outline.
        graphics.fill(x0, y0, x0 + imageWidth, y0 + imageHeight, 0xE8202020);
        graphics.fill(x0 + 1, y0 + 1, x0 + imageWidth - 1, y0 + imageHeight - 1, 0xFF3A3A3A);
        // Two nested fills make a 19-pixel frame at (16, 34) with a lighter 17-pixel inner square.
        graphics.fill(x0 + 16, y0 + 34, x0 + 35, y0 + 53, 0xFF141414);
        graphics.fill(x0 + 17, y0 + 35, x0 + 34, y0 + 52, 0xFF8A8A8A);
        // Three rows of nine frames from y 125; rows step 18 pixels, so the last row starts at 161
        // and the hotbar below at 183 leaves a 4-pixel gap.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                slotFrame(graphics, x0 + 16 + col * 18, y0 + 125 + row * 18);
            }
        }
        for (int col = 0; col < 9; ++col) {
            slotFrame(graphics, x0 + 16 + col * 18, y0 + 183);
        }
    }

    private static void slotFrame(GuiGraphics graphics, int x, int y) {
        // Frames are 19 pixels wide but placed 18 apart, so neighbouring frames share their
        // one-pixel dark edge.
        graphics.fill(x, y, x + 19, y + 19, 0xFF1B1B1B);
        graphics.fill(x + 1, y + 1, x + 18, y + 18, 0xFF686868);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, because the container screen translates to
        // leftPos and topPos before calling renderLabels.
        graphics.drawString(font, title, 8, 7, 0xFFFFFF, false);
        graphics.drawString(font, Component.literal("X"), 53, 18, 0xD8D8D8, false);
        graphics.drawString(font, Component.literal("Z"), 113, 18, 0xD8D8D8, false);
        CompassBlockEntity be = compassEntity();
        if (be != null) {
            // Live values come from the client block entity on every frame; without one, only the
            // title and axis labels are drawn.
            graphics.drawString(font, "Target: " + be.getLiveLabel(), 8, 98, 0xE8E8E8, false);
            graphics.drawString(font, "X " + be.getLiveX() + "  Z " + be.getLiveZ()
                    + "  Dist " + be.getDistanceText()
                    + "  ETA " + be.getEtaText(), 8, 108, 0xC8C8C8, false);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then super draws widgets, slots and labels, and the
        // tooltip goes last so it sits on top.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
