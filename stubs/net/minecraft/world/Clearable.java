// Stand-in for Minecraft's Clearable: something whose items can be cleared.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
