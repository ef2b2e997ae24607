// Stand-in for Create's DisplayLinkBlockEntity: every 20 ticks reads its source block's DisplaySource and writes the
// text into its target block's DisplayTarget. The target is kept as an offset; ZERO means none.
package com.simibubi.create.content.redstone.displayLink;

import java.util.List;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DisplayLinkBlockEntity extends SmartBlockEntity {
    public DisplaySource activeSource;
    public DisplayTarget activeTarget;
    public int targetLine;
    protected BlockPos targetOffset = BlockPos.ZERO;
    private CompoundTag sourceConfig = new CompoundTag();
    private int refreshTicks;

    public DisplayLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** The block the link is attached to: FACING points away from it. */
    public BlockPos getSourcePosition() { return worldPosition.relative(getBlockState().getValue(DirectionalBlock.FACING).getOpposite()); }
    public BlockPos getTargetPosition() { return worldPosition.offset(targetOffset); }
    public void target(BlockPos absoluteTarget) { targetOffset = absoluteTarget.subtract(worldPosition); }
    public CompoundTag getSourceConfig() { return sourceConfig; }
    public void setSourceConfig(CompoundTag config) { sourceConfig = config; }

    @Override
    public void tick() {
        super.tick();
        // Updates every 20 ticks whatever the source, unlike Create, where the interval comes from
        // the active source's passive refresh ticks and a link powered by redstone does not
        // update.
        if (level.isClientSide || ++refreshTicks < 20) return;
        refreshTicks = 0;
        updateGatheredData();
    }

    /** The source named by the config's "Id" when the source block offers it, else the block's first source. */
    public void updateGatheredData() {
        if (targetOffset.equals(BlockPos.ZERO)) return;
        List<DisplaySource> offered = DisplaySource.BY_BLOCK.get(level.getBlockState(getSourcePosition()).getBlock());
        String id = sourceConfig.getString("Id");
        activeSource = offered.stream().filter(s -> String.valueOf(CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(s)).equals(id))
                .findFirst().orElse(offered.isEmpty() ? null : offered.get(0));
        activeTarget = DisplayTarget.BY_BLOCK.get(level.getBlockState(getTargetPosition()).getBlock());
        if (activeSource != null && activeTarget != null) activeSource.transferData(new DisplayLinkContext(level, this), activeTarget, targetLine);
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putLong("TargetOffset", targetOffset.asLong());
        tag.putInt("TargetLine", targetLine);
        tag.put("SourceConfig", sourceConfig.copy());
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        targetOffset = BlockPos.of(tag.getLong("TargetOffset"));
        targetLine = tag.getInt("TargetLine");
        sourceConfig = tag.getCompound("SourceConfig");
    }
}
