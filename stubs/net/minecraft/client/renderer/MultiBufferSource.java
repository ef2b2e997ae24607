// Stand-in for Minecraft's MultiBufferSource: gives a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records everything drawn, whatever the render type, into one BufferBuilder. */
    class BufferSource implements MultiBufferSource {
        public final BufferBuilder recorded = new BufferBuilder();

        @Override
        public VertexConsumer getBuffer(RenderType type) { return recorded; }
    }
}
