// Stand-in for Mojang's BufferBuilder: instead of filling GPU buffers it records what is drawn, so a test can read it:
// vertices (placed by their pose, with colour and light), text and nixie glyphs, and partial models.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** light: the packed light given, or full-bright 0xF000F0 where none is, as a vertex without a lightmap is drawn. */
    public record Vertex(Vector3f position, int color, int light) {
    }

    /** facing: the side the text reads from, the pose's +Z (a pose that flips Y to draw upright keeps +Z). */
    public record Text(String text, int color, Vector3f position, Vector3f facing) {
    }

    public record Partial(Object model, Matrix4f transform, int light) {
    }

    public final List<Vertex> vertices = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Partial> partials = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices.add(new Vertex(pose.transformPosition(new Vector3f(x, y, z)), 0xFFFFFFFF, 0xF000F0));
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        vertices.set(vertices.size() - 1, new Vertex(vertices.getLast().position(), argb, vertices.getLast().light()));
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        vertices.set(vertices.size() - 1, new Vertex(vertices.getLast().position(), vertices.getLast().color(), light));
        return this;
    }

    public void text(String text, int color, Matrix4f pose, float x, float y) {
        texts.add(new Text(text, color, pose.transformPosition(new Vector3f(x, y, 0)), pose.transformDirection(new Vector3f(0, 0, 1)).normalize()));
    }

    public void partial(Object model, Matrix4f transform, int light) {
        partials.add(new Partial(model, transform, light));
    }
}
