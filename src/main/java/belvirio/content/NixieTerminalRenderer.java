package belvirio.content;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;

public class NixieTerminalRenderer extends SafeBlockEntityRenderer<NixieTerminalBlockEntity> {
    /**
     * Font units to blocks. A glyph is about 6 units wide, so 16 of them fill the face's width.
     */
    private static final float SCALE = 1 / 96f;

    public NixieTerminalRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(NixieTerminalBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        if (be.getLevel() == null)
            return;

        Direction facing = be.getBlockState().getValue(NixieTerminalBlock.FACING);
        float baselineFromCenter = Minecraft.getInstance().font.lineHeight / 2f;
        RandomSource random = be.getLevel()
                .getRandom();

        ms.pushPose();
        // Turns local +Z onto FACING, so the glyphs face the player and read along local +X, which
        // is the player's right.
        TransformStack.of(ms)
                .center()
                .rotateYDegrees(AngleHelper.horizontalAngle(facing))
                .uncenter();
        ms.translate(0.5, 0.5, 0.5);

        for (int row = 0; row < NixieTerminalBlockEntity.LINES; row++) {
            String line = be.getLine(row);
            for (int col = 0; col < line.length(); col++) {
                ms.pushPose();
                // Cells split the face evenly, first line at the top. The glyphs sit just in front
                // of the face so the block's own model does not hide them.
                ms.translate((col + 0.5f) / NixieTerminalBlockEntity.CHARACTERS - 0.5f,
                        0.5f - (row + 0.5f) / NixieTerminalBlockEntity.LINES, 0.51f);
                // Negative Y flips font space, which grows downward, so glyphs render upright.
                ms.scale(SCALE, -SCALE, SCALE);
                NixieTubeRenderer.drawTube(ms, buffer, line.substring(col, col + 1), baselineFromCenter,
                        DyeColor.ORANGE, random);
                ms.popPose();
            }
        }
        ms.popPose();
    }
}
