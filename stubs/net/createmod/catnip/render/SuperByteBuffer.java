// Stand-in for Catnip's SuperByteBuffer: a partial model with a transform; rendering records it (model, transform, light).
package net.createmod.catnip.render;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

public class SuperByteBuffer {
    private final PartialModel model;
    private final Matrix4f transform = new Matrix4f();
    private int light;

    SuperByteBuffer(PartialModel model) {
        this.model = model;
    }

    public SuperByteBuffer center() { transform.translate(0.5F, 0.5F, 0.5F); return this; }
    public SuperByteBuffer uncenter() { transform.translate(-0.5F, -0.5F, -0.5F); return this; }
    public SuperByteBuffer rotateYDegrees(float degrees) { transform.rotateY((float) Math.toRadians(degrees)); return this; }
    public SuperByteBuffer rotateZDegrees(float degrees) { transform.rotateZ((float) Math.toRadians(degrees)); return this; }
    public SuperByteBuffer light(int light) { this.light = light; return this; }

    public void renderInto(PoseStack ms, VertexConsumer consumer) {
        // Catnip writes the transformed vertices into any consumer, whereas this stub only records
        // into a BufferBuilder and ignores other consumers.
        if (consumer instanceof BufferBuilder recorder) recorder.partial(model, new Matrix4f(ms.last().pose()).mul(transform), light);
    }
}
