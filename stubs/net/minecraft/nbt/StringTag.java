// Stand-in for Minecraft's StringTag: makes a string tag.
package net.minecraft.nbt;

public final class StringTag {
    private StringTag() {
    }

    public static Tag valueOf(String value) { return new ValueTag(Tag.TAG_STRING, value); }
}
