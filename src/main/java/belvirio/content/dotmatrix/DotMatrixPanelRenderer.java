/*
 * Draws a panel's bitmap as an n by n grid of dots in the panel's colour, lit by world light or at
 * full brightness when it glows. Nothing is drawn while the block is powered.
 */
package belvirio.content.dotmatrix;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class DotMatrixPanelRenderer extends SafeBlockEntityRenderer<DotMatrixPanelBlockEntity> {
    public DotMatrixPanelRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    protected void renderSafe(DotMatrixPanelBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource bufferSource, int light, int overlay) {
        if (be.getBlockState().getValue(DotMatrixPanelBlock.POWERED)) return; // powered panels show nothing
        int n = be.getResolution();
        DotMatrixRenderHelper.renderPixels(ms, bufferSource, be.getBlockState(), n, n, be::pixel,
                be.getArgb(), be.isGlowing() ? 0xF000F0 : light);
    }

    @Override public int getViewDistance() { return 128; }
}
