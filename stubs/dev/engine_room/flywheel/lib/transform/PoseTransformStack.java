// Stand-in for Flywheel's PoseTransformStack: chained centre, rotate and uncenter on a PoseStack.
package dev.engine_room.flywheel.lib.transform;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

public final class PoseTransformStack implements TransformStack {
    private final PoseStack stack;

    PoseTransformStack(PoseStack stack) {
        this.stack = stack;
    }

    public PoseTransformStack center() { stack.translate(0.5, 0.5, 0.5); return this; }
    public PoseTransformStack uncenter() { stack.translate(-0.5, -0.5, -0.5); return this; }
    public PoseTransformStack rotateXDegrees(float degrees) { return rotate(new Quaternionf().rotationX((float) Math.toRadians(degrees))); }
    public PoseTransformStack rotateYDegrees(float degrees) { return rotate(new Quaternionf().rotationY((float) Math.toRadians(degrees))); }
    public PoseTransformStack rotateZDegrees(float degrees) { return rotate(new Quaternionf().rotationZ((float) Math.toRadians(degrees))); }

    private PoseTransformStack rotate(Quaternionf rotation) {
        stack.mulPose(rotation);
        return this;
    }
}
