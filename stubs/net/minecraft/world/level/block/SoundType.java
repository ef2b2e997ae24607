// Stand-in for Minecraft's SoundType: the sound sets the mod's blocks name (no sound is played here).
package net.minecraft.world.level.block;

public enum SoundType { STONE, GLASS, METAL }
