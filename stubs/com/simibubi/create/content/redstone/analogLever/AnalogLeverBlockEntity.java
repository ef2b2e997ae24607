// Stand-in for Create's analog lever block entity: keeps the state (0..15) as NBT "State".
package com.simibubi.create.content.redstone.analogLever;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AnalogLeverBlockEntity extends SmartBlockEntity {
    private int state;

    public AnalogLeverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public int getState() { return state; }

    /** Moves the state by delta and wakes the neighbours when it changed. */
    public void changeState(int delta) {
        int next = Mth.clamp(state + delta, 0, 15);
        if (next == state) return;
        state = next;
        notifyUpdate();
        // Only the lever's own neighbours are told here; Create's lever also updates the block it
        // is attached to, which it powers strongly.
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("State", state);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        state = tag.getInt("State");
        super.read(tag, registries, clientPacket);
    }
}
