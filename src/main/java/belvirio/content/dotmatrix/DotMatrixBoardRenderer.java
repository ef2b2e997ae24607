/*
 * Draws a board block's text through the shared render helper. It also widens the block's culling
 * box to cover the whole connected board, so text that spans several blocks keeps its full extent
 * for culling. The board group is searched each time the box is asked for.
 */
package belvirio.content.dotmatrix;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class DotMatrixBoardRenderer extends SafeBlockEntityRenderer<DotMatrixBoardBlockEntity> {
    public DotMatrixBoardRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    protected void renderSafe(DotMatrixBoardBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource bufferSource, int light, int overlay) {
        DotMatrixRenderHelper.renderBoardText(ms, bufferSource, be, light);
    }

    @Override
    public AABB getRenderBoundingBox(DotMatrixBoardBlockEntity be) {
        // Without a level no group can be searched, so the box falls back to the single block.
        if (be.getLevel() == null)
            return new AABB(be.getBlockPos());
        DotMatrixBoardNetwork.Group group = DotMatrixBoardNetwork.find(be.getLevel(), be.getBlockPos());
        if (group.positions().isEmpty())
            return new AABB(be.getBlockPos());
        AABB result = null;
        for (BlockPos pos : group.positions()) {
            AABB next = new AABB(pos);
            // Builds the union of all member cubes, which is then grown by 0.05 on each side.
            result = result == null ? next : result.minmax(next);
        }
        return result == null ? new AABB(be.getBlockPos()) : result.inflate(0.05D);
    }

    @Override
    public int getViewDistance() {
        return 128;
    }
}
