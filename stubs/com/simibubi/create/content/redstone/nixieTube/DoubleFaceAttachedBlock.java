// Stand-in for Create's DoubleFaceAttachedBlock: a horizontal block mounted on a floor, a wall (either way up) or a ceiling.
package com.simibubi.create.content.redstone.nixieTube;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class DoubleFaceAttachedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<DoubleAttachFace> FACE = EnumProperty.create("face", DoubleAttachFace.class);

    protected DoubleFaceAttachedBlock(Properties properties) {
        super(properties);
    }

    /**
     * On a floor or ceiling FACING is the way the placer looks; on a wall it points out of the wall, and the
     * face is WALL_REVERSED when the placer's look leans toward FACING's clockwise side.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction clicked = context.getClickedFace();
        if (clicked.getAxis() == Direction.Axis.Y)
            return defaultBlockState().setValue(FACE, clicked == Direction.UP ? DoubleAttachFace.FLOOR : DoubleAttachFace.CEILING)
                    .setValue(FACING, context.getHorizontalDirection());
        // The placer's yaw less the yaw of looking straight at the wall (south 0, west 90, ...), wrapped to
        // -180..180: turning toward FACING's clockwise side makes it negative.
        float lean = context.getPlayer() == null ? 0
                : (context.getPlayer().getYRot() - clicked.getOpposite().get2DDataValue() * 90 + 540) % 360 - 180;
        boolean reversed = lean < 0;
        return defaultBlockState().setValue(FACE, reversed ? DoubleAttachFace.WALL_REVERSED : DoubleAttachFace.WALL)
                .setValue(FACING, clicked);
    }

    public enum DoubleAttachFace implements StringRepresentable {
        FLOOR, WALL, WALL_REVERSED, CEILING;

        @Override
        public String getSerializedName() { return name().toLowerCase(); }
    }
}
