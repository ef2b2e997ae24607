// Stand-in for Minecraft's Font: 6 pixels a character, 9 a line; word wrapping; draws text into a recording buffer.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character counts 6 pixels here; Minecraft's Font measures each glyph's own width.
     */
    public int width(String text) { return text.length() * 6; }
    public int width(Component text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return width(text.text()); }

    /** The longest start of text no wider than maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    /** Breaks text into lines no wider than maxWidth, at spaces where it can. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        while (!rest.isEmpty()) {
            String line = plainSubstrByWidth(rest, maxWidth);
            if (line.isEmpty()) line = rest.substring(0, 1);
            if (line.length() < rest.length() && line.lastIndexOf(' ') > 0) line = line.substring(0, line.lastIndexOf(' '));
            lines.add(FormattedCharSequence.forward(line, text.getStyle()));
            rest = rest.substring(line.length()).stripLeading();
        }
        return lines;
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light) {
        // Only the text, colour and pose reach the recorder; shadow, display mode, background and
        // light are ignored here.
        if (buffer.getBuffer(RenderType.solid()) instanceof BufferBuilder recorder) recorder.text(text.text(), color, pose, x, y);
        return (int) x + width(text);
    }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light) {
        return drawInBatch(FormattedCharSequence.forward(text, net.minecraft.network.chat.Style.EMPTY), x, y, color, shadow, pose, buffer, mode, backgroundColor, light);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
