// Stand-in for Minecraft's DimensionType: here only whether compasses work in it.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean natural) {
    public static final DimensionType OVERWORLD = new DimensionType(true);
    public static final DimensionType NETHER = new DimensionType(false);
}
