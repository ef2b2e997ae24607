/*
 * Receives one line from a display link and spreads it across a row of these blocks. walkRow
 * visits each position in the row together with its row index. acceptLine gives every block the
 * same serialized text offset by index times characters per block, getWidth adds up the slot
 * counts, and getMultiblockBounds stretches the highlight box from the first visited position to
 * the last.
 */
package belvirio.content;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.SingleLineDisplayTarget;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableObject;

public class BelviRioDisplayTarget extends SingleLineDisplayTarget {

    @Override
    protected void acceptLine(MutableComponent text, DisplayLinkContext context) {
        // The text is serialized once and shared; each block parses its own copy in
        // displayCustomText.
        String serialized = Component.Serializer.toJson(text, context.level()
                .registryAccess());
        if (context.getTargetBlockEntity() instanceof BelviRioBlockEntity target) {
            // The target block's count sets every offset, so with 4 characters per block the block
            // at row index 2 starts at character 8.
            int charsPerBlock = target.getCharacterCount();
            BelviRioBlock.walkRow(context.level(), context.getTargetPos(), (currentPos, rowIndex) -> {
                BlockEntity blockEntity = context.level()
                        .getBlockEntity(currentPos);
                if (blockEntity instanceof BelviRioBlockEntity nixie) {
                    nixie.displayCustomText(serialized, rowIndex * charsPerBlock);
                }
            });
        }
    }

    @Override
    protected int getWidth(DisplayLinkContext context) {
        // Positions in the row that hold no block entity of this type add nothing to the width.
        MutableInt width = new MutableInt();
        BelviRioBlock.walkRow(context.level(), context.getTargetPos(), (currentPos, rowIndex) -> {
            BlockEntity blockEntity = context.level()
                    .getBlockEntity(currentPos);
            if (blockEntity instanceof BelviRioBlockEntity compact) {
                width.add(compact.getCharacterCount());
            }
        });
        return width.intValue();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public AABB getMultiblockBounds(LevelAccessor level, BlockPos pos) {
        MutableObject<BlockPos> start = new MutableObject<>();
        MutableObject<BlockPos> end = new MutableObject<>();

        // The first visited position becomes start and the last becomes end, in the order walkRow
        // visits them.
        BelviRioBlock.walkRow(level, pos, (currentPos, rowIndex) -> {
            if (start.getValue() == null)
                start.setValue(currentPos);
            end.setValue(currentPos);
        });

        // An empty walk falls back to the bounds of the single block.
        if (start.getValue() == null || end.getValue() == null) {
            return super.getMultiblockBounds(level, pos);
        }

        // The base box is shifted from pos to start and then grown by the start-to-end offset, so
        // an end three blocks east of start widens it by 3 on x.
        BlockPos diffToCurrent = start.getValue()
                .subtract(pos);
        BlockPos diff = end.getValue()
                .subtract(start.getValue());
        return super.getMultiblockBounds(level, pos)
                .move(diffToCurrent)
                .expandTowards(Vec3.atLowerCornerOf(diff));
    }

}
