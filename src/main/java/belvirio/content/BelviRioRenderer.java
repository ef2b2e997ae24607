/*
 * Draws each character slot of the block as a tube glyph through Create's tube drawing. The pose
 * is rotated to match the block's facing and attachment face. Then, for each slot, it is moved to
 * that tube's center from the block's geometry, and the character the block entity holds is drawn
 * in its dye color.
 */
package belvirio.content;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class BelviRioRenderer extends SafeBlockEntityRenderer<BelviRioBlockEntity> {

    public BelviRioRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(BelviRioBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        // Skips rendering when the state's block is not a BelviRioBlock or there is no level,
        // because the glyph drawing needs the level's random source.
        if (!(be.getBlockState()
                .getBlock() instanceof BelviRioBlock block) || be.getLevel() == null)
            return;

        BlockState state = be.getBlockState();
        DoubleFaceAttachedBlock.DoubleAttachFace face =
                state.getValue(BelviRioBlock.FACE);
        Direction facing = state.getValue(BelviRioBlock.FACING);

        // A reversed wall adds 180 degrees of yaw; WALL rolls by -90 and WALL_REVERSED by 90,
        // while floor and ceiling get no roll.
        float yRot = AngleHelper.horizontalAngle(facing) - 90 +
                (face == DoubleFaceAttachedBlock.DoubleAttachFace.WALL_REVERSED ? 180 : 0);
        float zRot = face == DoubleFaceAttachedBlock.DoubleAttachFace.WALL ? -90
                : face == DoubleFaceAttachedBlock.DoubleAttachFace.WALL_REVERSED ? 90 : 0;

        ms.pushPose();

        TransformStack.of(ms)
                .center()
                .rotateYDegrees(yRot)
                .rotateZDegrees(zRot)
                .uncenter();
        // After the centered rotation, the origin moves to the block center so that slot offsets
        // are measured from the middle.
        ms.translate(0.5, 0.5, 0.5);

        // The base is 1/20 block per text pixel, times the block's glyph scale factor.
        float scale = 1 / 20f * block.getGlyphScaleFactor();
        // On the ceiling the glass center is mirrored within the 16-pixel block, so 5 becomes 11.
        float glassCenterY = face == DoubleFaceAttachedBlock.DoubleAttachFace.CEILING
                ? 16 - block.getGlassCenterY()
                : block.getGlassCenterY();
        // Converts pixels to block units measured from the center, so 12 pixels gives 0.25.
        float glassCenterOffsetY = (glassCenterY - 8) / 16f;
        float baselineFromCenter = Minecraft.getInstance().font.lineHeight / 2f;
        RandomSource random = be.getLevel()
                .getRandom();

        for (int i = 0; i < block.getCharacterCount(); i++) {
            // The tube's Z position in pixels becomes the local x offset, so 4 gives -0.25.
            float slotCenterX = (block.getTubeCenterZ(i) - 8) / 16f;

            ms.pushPose();
            ms.translate(slotCenterX, glassCenterOffsetY, 0);
            // The negative Y scale flips the text, which draws downward, so it appears upright.
            ms.scale(scale, -scale, scale);

            NixieTubeRenderer.drawTube(ms, buffer, be.getDisplayedCharacter(i), baselineFromCenter,
                    be.getDyeColor(), random);
            ms.popPose();
        }
        ms.popPose();
    }

    @Override
    public int getViewDistance() {
        return 128;
    }

}
