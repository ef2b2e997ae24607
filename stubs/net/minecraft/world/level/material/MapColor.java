// Stand-in for Minecraft's MapColor: the map colours the mod's blocks name.
package net.minecraft.world.level.material;

public enum MapColor { STONE, METAL, COLOR_BROWN }
