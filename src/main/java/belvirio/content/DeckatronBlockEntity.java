/*
 * Stores the deckatron's dye colour, saves it as its dye id and syncs changes to clients.
 */
package belvirio.content;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only the dye colour that tints the deckatron display.
 */
public class DeckatronBlockEntity extends SyncedBlockEntity {
    /**
     * New entities, and tags without the key, start orange.
     */
    private DyeColor dyeColor = DyeColor.ORANGE;

    public DeckatronBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public DyeColor getDyeColor() {
        return dyeColor;
    }

    public void setDyeColor(DyeColor color) {
        // A null colour or an unchanged one returns early, so no needless update is sent.
        if (color == null || color == dyeColor)
            return;
        dyeColor = color;
        notifyUpdate();
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // A tag without DyeColor loads as orange.
        dyeColor = DyeColor.byId(nbt.contains("DyeColor") ? nbt.getInt("DyeColor") : DyeColor.ORANGE.getId());
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // Stored as the dye's numeric id, which loadAdditional turns back with DyeColor.byId.
        nbt.putInt("DyeColor", dyeColor.getId());
    }
}
