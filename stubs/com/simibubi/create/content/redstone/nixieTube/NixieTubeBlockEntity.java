// Stand-in for Create's nixie tube block entity: shows a redstone strength as two digits.
package com.simibubi.create.content.redstone.nixieTube;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class NixieTubeBlockEntity extends SmartBlockEntity {
    private int redstoneStrength;
    private Couple<String> displayedStrings = Couple.create("0", "0");

    public NixieTubeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public void updateRedstoneStrength(int strength) {
        redstoneStrength = strength;
        notifyUpdate();
    }

    /**
     * Only the redstone digits are shown here, unlike Create's tube, which can also show custom
     * text.
     */
    public void updateDisplayedStrings() {
        String digits = String.format("%02d", redstoneStrength);
        displayedStrings = Couple.create(digits.substring(0, 1), digits.substring(1));
    }

    public Couple<String> getDisplayedStrings() { return displayedStrings; }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("RedstoneStrength", redstoneStrength);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        redstoneStrength = tag.getInt("RedstoneStrength");
        updateDisplayedStrings();
        super.read(tag, registries, clientPacket);
    }
}
