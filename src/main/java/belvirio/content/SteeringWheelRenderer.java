package belvirio.content;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import belvirio.client.BelviRioPartialModels;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the wheel turned by its angle and the three indicators, each raised (its _UP model) while
 * its output is on.
 */
public class SteeringWheelRenderer extends SafeBlockEntityRenderer<SteeringWheelBlockEntity> {

    public SteeringWheelRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(SteeringWheelBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.getBlockState();
        // The models are built facing SOUTH and turned to FACING.
        float yRot = AngleHelper.horizontalAngle(state.getValue(SteeringWheelBlock.FACING));
        float angle = be.getInteractionAngle(partialTicks);
        VertexConsumer vertices = buffer.getBuffer(RenderType.solid());

        // The wheel turns about the axis pointing at the player; a positive angle turns it
        // clockwise as they see it, hence the negative Z rotation.
        CachedBuffers.partial(BelviRioPartialModels.STEERING_WHEEL, state)
                .center()
                .rotateYDegrees(yRot)
                .rotateZDegrees(-angle)
                .uncenter()
                .light(light)
                .renderInto(ms, vertices);

        render(angle < 0 ? BelviRioPartialModels.STEERING_LEFT_INDICATOR_UP
                : BelviRioPartialModels.STEERING_LEFT_INDICATOR, state, yRot, light, ms, vertices);
        render(angle > 0 ? BelviRioPartialModels.STEERING_RIGHT_INDICATOR_UP
                : BelviRioPartialModels.STEERING_RIGHT_INDICATOR, state, yRot, light, ms, vertices);
        render(be.held ? BelviRioPartialModels.STEERING_IN_USE_INDICATOR_UP
                : BelviRioPartialModels.STEERING_IN_USE_INDICATOR, state, yRot, light, ms, vertices);
    }

    private static void render(PartialModel model, BlockState state, float yRot, int light, PoseStack ms,
                               VertexConsumer vertices) {
        CachedBuffers.partial(model, state)
                .center()
                .rotateYDegrees(yRot)
                .uncenter()
                .light(light)
                .renderInto(ms, vertices);
    }
}
