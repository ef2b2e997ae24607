// Stand-in for Minecraft's RedstoneSide: how a wire connects on one side.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum RedstoneSide implements StringRepresentable {
    UP, SIDE, NONE;

    @Override
    public String getSerializedName() { return name().toLowerCase(); }
}
