// Stand-in for Minecraft's AttachFace: the face a lever or button is mounted on.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum AttachFace implements StringRepresentable {
    FLOOR, WALL, CEILING;

    @Override
    public String getSerializedName() { return name().toLowerCase(); }
}
