// Stand-in for Minecraft's Style: a text colour and the bold and italic flags.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Integer getColor() { return color; }
    public Style withColor(int rgb) { return new Style(rgb, bold, italic); }
    public Style withBold(boolean value) { return new Style(color, value, italic); }
    public Style withItalic(boolean value) { return new Style(color, bold, value); }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> format.isColor() ? withColor(format.getColor()) : this;
        };
    }
}
