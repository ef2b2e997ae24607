// Stand-in for Minecraft's StringRepresentable: an enum value's saved name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
