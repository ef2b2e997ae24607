/*
 * Draws dot-matrix content, either lines of text or a 1-bit pixel grid, onto the display surface
 * of a block within the caller's pose stack. Both public entry points push a pose, call
 * placeOnDisplaySurface to move the origin to the surface centre with local x/y lying in it, draw,
 * and pop again, so the caller's stack is left unchanged. Text is scaled so that the group's line
 * count fills its height. A line that is too wide either scrolls as a marquee driven by game time
 * or is cut to its first wrapped row.
 */
package belvirio.content.dotmatrix;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock.DoubleAttachFace;

import dev.engine_room.flywheel.lib.transform.PoseTransformStack;
import dev.engine_room.flywheel.lib.transform.TransformStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * Shared client-only rendering for the dot-matrix displays. All faces are
 * placed on the same display surface of their block.
 */
public final class DotMatrixRenderHelper {

    /** Distance of the display surface from the block edge it is attached to. */
    private static final double DISPLAY_SURFACE = 0.125625;
    /**
     * Each marquee step shifts the text by one character every this many game ticks.
     */
    private static final int SCROLL_TICKS_PER_CHARACTER = 10;
    /**
     * Spaces inserted between the end of the text and its repeat while scrolling.
     */
    private static final String SCROLL_GAP = "   ";

    public static void renderBoardText(PoseStack ms, MultiBufferSource buffer,
            DotMatrixBoardBlockEntity be, int light) {
        // Only the group's render controller draws, and it draws the text for the whole group, so
        // every other block of the group returns here; a switched-off group draws nothing.
        if (be.isGroupOff() || !be.isRenderController())
            return;
        Font font = Minecraft.getInstance().font;
        DotMatrixDensity density = be.getDensity();
        // Sizes below 1 are clamped so that scale and maxWidth stay positive.
        int groupWidth = Math.max(1, be.getGroupWidth());
        int groupHeight = Math.max(1, be.getGroupHeight());
        int lines = groupHeight * density.linesPerBlock;

        ms.pushPose();
        placeOnDisplaySurface(ms, be.getBlockState());
        float margin = 0.02F;
        float usableWidth = groupWidth - margin * 2f;
        float usableHeight = groupHeight - margin * 2f;
        // With a group height of 1, 4 lines and a line height of 9: usable height 0.96, scale 0.96
        // / 36 ≈ 0.0267, and for width 1 maxWidth = floor(0.96 / 0.0267) = 36 font units.
        float scale = usableHeight / (lines * font.lineHeight);
        int maxWidth = Math.max(1, (int) Math.floor(usableWidth / scale));
        // Moves the origin to the top-left of this block's surface, inside the margin; the
        // negative y scale makes text y grow downward, so line n sits n line heights below the
        // top.
        ms.translate(-0.5F + margin, 0.5F - margin, 0f);
        ms.scale(scale, -scale, scale);

        // 0xF000F0 is full block and sky light, so glowing text ignores the surrounding light.
        int textLight = be.isGlowing() ? 0xF000F0 : light;
        int color = be.getArgb();
        // Without a level the time stays 0, so a marquee holds its first position.
        long time = be.getLevel() == null ? 0 : be.getLevel().getGameTime();
        // Lines beyond MAX_LINES are never drawn, even when the group has room for more.
        for (int line = 0; line < lines && line < DotMatrixBoardBlockEntity.MAX_LINES; line++) {
            MutableComponent component = be.getDisplayLine(line);
            // Empty lines are skipped but keep their slot, because y comes from the line index.
            if (component.getString().isEmpty())
                continue;
            FormattedCharSequence sequence;
            if (be.isScrolling() && font.width(component) > maxWidth) {
                sequence = marquee(font, component, maxWidth, time);
            } else {
                // Text that fits, or any text when scrolling is off, is wrapped to maxWidth and
                // only the first wrapped row is drawn; the rest is cut off.
                List<FormattedCharSequence> wrapped = font.split(component, maxWidth);
                if (wrapped.isEmpty())
                    continue;
                sequence = wrapped.getFirst();
            }
            font.drawInBatch(sequence, 0, line * font.lineHeight, color, false, ms.last().pose(), buffer,
                    Font.DisplayMode.NORMAL, 0, textLight);
        }
        ms.popPose();
    }

    /**
     * Example: "HELLO" gives the loop "HELLO   " of length 8; at time 125 the offset is 125 / 10 =
     * 12, and 12 % 8 = 4, so the cut starts at "O   HELL".
     */
    private static FormattedCharSequence marquee(Font font, MutableComponent component, int maxWidth, long time) {
        String text = component.getString();
        if (text.isEmpty())
            return FormattedCharSequence.EMPTY;
        String loop = text + SCROLL_GAP;
        int offset = (int) ((time / SCROLL_TICKS_PER_CHARACTER) % loop.length());
        // The rotated loop is followed by another full loop, so text remains after the cut point
        // for plainSubstrByWidth to fill maxWidth.
        String scrolled = loop.substring(offset) + loop.substring(0, offset) + loop;
        // The cut text is plain, so only the component's own style is applied to it again.
        return Component.literal(font.plainSubstrByWidth(scrolled, maxWidth))
                .withStyle(component.getStyle()).getVisualOrderText();
    }

    /** Renders a 1-bit raster on the shared display surface. */
    public static void renderPixels(PoseStack ms, MultiBufferSource buffer, BlockState state,
            int width, int height, PixelSource pixels, int color, int light) {
        if (width <= 0 || height <= 0)
            return;
        ms.pushPose();
        placeOnDisplaySurface(ms, state);
        // The grid covers 0.94 of the block, centred, which leaves 0.03 at each edge.
        float plane = 0.94F;
        float dot = plane / width;
        float dotHeight = plane / height;
        // For a 16x16 grid, each cell is 0.05875 wide and each dot is inset by 0.005875 on every
        // side.
        float gap = Math.min(dot, dotHeight) * 0.1F;
        VertexConsumer consumer = buffer.getBuffer(RenderType.textBackground());
        Matrix4f pose = ms.last().pose();
        for (int y = 0; y < height; ++y)
            for (int x = 0; x < width; ++x) {
                // Unlit pixels emit nothing, and each lit pixel becomes one quad.
                if (!pixels.get(x, y))
                    continue;
                float x1 = -plane / 2F + x * dot + gap;
                float x2 = -plane / 2F + (x + 1) * dot - gap;
                // Rows count downward from the top edge, so y1 is a cell's upper edge and y2 its
                // lower edge, each pulled inward by the gap.
                float y1 = plane / 2F - y * dotHeight - gap;
                float y2 = plane / 2F - (y + 1) * dotHeight + gap;
                // The vertices run bottom-left, bottom-right, top-right, top-left, which is
                // counterclockwise as seen from +z.
                consumer.addVertex(pose, x1, y2, 0f).setColor(color).setLight(light);
                consumer.addVertex(pose, x2, y2, 0f).setColor(color).setLight(light);
                consumer.addVertex(pose, x2, y1, 0f).setColor(color).setLight(light);
                consumer.addVertex(pose, x1, y1, 0f).setColor(color).setLight(light);
            }
        ms.popPose();
    }

    /**
     * The pose ends at the centre of the display surface, DISPLAY_SURFACE from the attached edge,
     * with local x/y lying in the surface along screenRight/screenUp. Ceiling mirrors floor:
     * opposite edge and opposite tilt, the same yaw.
     */
    private static void placeOnDisplaySurface(PoseStack ms, BlockState state) {
        DoubleAttachFace face = state.getValue(AbstractDotMatrixBlock.FACE);
        Direction facing = state.getValue(AbstractDotMatrixBlock.FACING);
        PoseTransformStack t = TransformStack.of(ms);
        // Floor: the centre is DISPLAY_SURFACE above the block bottom, the surface is turned by
        // the facing's yaw, then tipped flat by -90 degrees about X.
        if (face == DoubleAttachFace.FLOOR) {
            ms.translate(0.5, DISPLAY_SURFACE, 0.5);
            t.rotateYDegrees(-horizontalYaw(facing));
            t.rotateXDegrees(-90f);
            return;
        }
        if (face == DoubleAttachFace.CEILING) {
            ms.translate(0.5, 1 - DISPLAY_SURFACE, 0.5);
            t.rotateYDegrees(-horizontalYaw(facing));
            t.rotateXDegrees(90f);
            return;
        }
        // Vertical facings take the default branch, which places the surface the same way as
        // SOUTH.
        switch (facing) {
            case NORTH -> {
                // NORTH puts the plane near the high-z edge and turns it half a turn so that it
                // faces -z.
                ms.translate(0.5, 0.5, 1 - DISPLAY_SURFACE);
                t.rotateYDegrees(180f);
            }
            case SOUTH -> ms.translate(0.5, 0.5, DISPLAY_SURFACE);
            case EAST -> {
                ms.translate(DISPLAY_SURFACE, 0.5, 0.5);
                t.rotateYDegrees(90f);
            }
            case WEST -> {
                ms.translate(1 - DISPLAY_SURFACE, 0.5, 0.5);
                t.rotateYDegrees(-90f);
            }
            default -> ms.translate(0.5, 0.5, DISPLAY_SURFACE);
        }
        // WALL_REVERSED turns the content half a turn within the surface relative to a plain wall
        // mount.
        if (face == DoubleAttachFace.WALL_REVERSED)
            t.rotateZDegrees(180f);
    }

    /**
     * Yaw is used only for floor and ceiling placement, where it is negated before rotating;
     * non-horizontal facings give 0.
     */
    private static float horizontalYaw(Direction facing) {
        return switch (facing) {
            case NORTH -> 180f;
            case SOUTH -> 0f;
            case EAST -> -90f;
            case WEST -> 90f;
            default -> 0f;
        };
    }

    private DotMatrixRenderHelper() {
    }

    /**
     * Reports whether the dot at column x (from the left) and row y (from the top) is lit.
     */
    @FunctionalInterface
    public interface PixelSource {
        boolean get(int x, int y);
    }
}
