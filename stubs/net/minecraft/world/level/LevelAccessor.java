// Stand-in for Minecraft's LevelAccessor: a world that can be read (and, as a Level, changed).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
