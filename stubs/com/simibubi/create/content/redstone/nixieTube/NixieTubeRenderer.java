// Stand-in for Create's nixie tube drawing: records one glyph (its text and dye colour) where the pose puts it.
package com.simibubi.create.content.redstone.nixieTube;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.utility.DyeHelper;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;

public final class NixieTubeRenderer {
    private NixieTubeRenderer() {
    }

    public static void drawTube(PoseStack ms, MultiBufferSource buffer, String c, float height, DyeColor color, RandomSource random) {
        if (buffer.getBuffer(RenderType.solid()) instanceof BufferBuilder recorder) {
            recorder.text(c, DyeHelper.getDyeColors(color).getFirst(), ms.last().pose(), 0, height);
        }
    }
}
