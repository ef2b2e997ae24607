// Stand-in for Create's DoubleFaceAttachedBlock: a horizontal block mounted on a floor, a wall (either way up) or a ceiling.
package com.simibubi.create.content.redstone.nixieTube;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class DoubleFaceAttachedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<DoubleAttachFace> FACE = EnumProperty.create("face", DoubleAttachFace.class);

    protected DoubleFaceAttachedBlock(Properties properties) {
        super(properties);
    }

    public enum DoubleAttachFace implements StringRepresentable {
        FLOOR, WALL, WALL_REVERSED, CEILING;

        @Override
        public String getSerializedName() { return name().toLowerCase(); }
    }
}
