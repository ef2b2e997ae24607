// Stand-in for Create's DisplayTarget: what a display link writes into, its size, and which lines links have claimed.
package com.simibubi.create.api.behaviour.display;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class DisplayTarget {
    public static final SimpleRegistry<Block, DisplayTarget> BY_BLOCK = new SimpleRegistry<>();
    /** How long a line stays claimed by the link that last wrote it: longer than a link's refresh of 20 ticks. */
    private static final int RESERVE_TICKS = 100;
    private static final Map<BlockEntity, Map<Integer, Reservation>> RESERVED = new WeakHashMap<>();

    private record Reservation(BlockPos link, long until) {
    }

    public abstract void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context);

    public abstract DisplayTargetStats provideStats(DisplayLinkContext context);

    /** The block's shape bounds at pos; a full block when the shape is empty. */
    public AABB getMultiblockBounds(LevelAccessor level, BlockPos pos) {
        VoxelShape shape = level.getBlockState(pos).getShape(level, pos);
        return shape.isEmpty() ? new AABB(pos) : shape.bounds().move(pos);
    }

    public boolean requiresComponentSanitization() { return false; }

    public static void reserve(int line, BlockEntity target, DisplayLinkContext context) {
        RESERVED.computeIfAbsent(target, t -> new HashMap<>())
                .put(line, new Reservation(context.blockEntity().getBlockPos(), context.level().getGameTime() + RESERVE_TICKS));
    }

    /** Whether another link claimed this line of the target and its claim has not run out. */
    public static boolean isReserved(int line, BlockEntity target, DisplayLinkContext context) {
        Reservation r = RESERVED.getOrDefault(target, Map.of()).get(line);
        return r != null && !r.link().equals(context.blockEntity().getBlockPos()) && context.level().getGameTime() < r.until();
    }
}
