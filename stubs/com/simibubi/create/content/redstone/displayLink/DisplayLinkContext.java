// Stand-in for Create's DisplayLinkContext: one gathering of a display link, with its level, ends and source config.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DisplayLinkContext {
    private final Level level;
    private final DisplayLinkBlockEntity blockEntity;
    /** Anything the source wants to carry from its text to its flap display layout. */
    public Object flapDisplayContext;

    public DisplayLinkContext(Level level, DisplayLinkBlockEntity blockEntity) {
        this.level = level;
        this.blockEntity = blockEntity;
    }

    public Level level() { return level; }
    public DisplayLinkBlockEntity blockEntity() { return blockEntity; }
    public BlockPos getSourcePos() { return blockEntity.getSourcePosition(); }
    public BlockPos getTargetPos() { return blockEntity.getTargetPosition(); }
    public BlockEntity getSourceBlockEntity() { return level.getBlockEntity(getSourcePos()); }
    public BlockEntity getTargetBlockEntity() { return level.getBlockEntity(getTargetPos()); }
    public CompoundTag sourceConfig() { return blockEntity.getSourceConfig(); }
}
