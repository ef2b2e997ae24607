// Stand-in for Flywheel's TransformStack: wraps a PoseStack for chained transforms.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

public interface TransformStack {
    static PoseTransformStack of(PoseStack stack) { return new PoseTransformStack(stack); }
}
