// Stand-in for Catnip's AngleHelper: the Y rotation (degrees) that turns a south-facing model to face a direction.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public final class AngleHelper {
    private AngleHelper() {
    }

    public static float horizontalAngle(Direction facing) {
        return switch (facing) {
            case EAST -> 90;
            case NORTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
