// Stand-in for Minecraft's GuiGraphics: records what a screen draws (fills, strings, items) at screen positions.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private Vector3f at(int x, int y) { return pose.last().pose().transformPosition(new Vector3f(x, y, 0)); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        fills.add(new Fill((int) a.x, (int) a.y, (int) b.x, (int) b.y, color));
    }

    /**
     * The shadow flag is ignored here; Minecraft draws a dark copy one pixel down and right.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f a = at(x, y);
        texts.add(new Text(text, (int) a.x, (int) a.y, color));
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text) / 2, y, color, true);
    }

    /**
     * Only the text is recorded; Minecraft also draws a background box and keeps it on screen.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { drawString(font, text, mouseX + 12, mouseY - 12, 0xFFFFFF); }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector3f a = at(x, y);
        items.add(new Item(stack, (int) a.x, (int) a.y));
    }
}
