// Stand-in for Minecraft's DataComponents: the vanilla item data the mod reads.
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.LodestoneTracker;

public final class DataComponents {
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER =
            new DataComponentType<>("minecraft:lodestone_tracker", LodestoneTracker::save, LodestoneTracker::load);
    /**
     * Holds a bare CompoundTag here, where Minecraft wraps it in CustomData.
     */
    public static final DataComponentType<CompoundTag> CUSTOM_DATA =
            new DataComponentType<>("minecraft:custom_data", CompoundTag::copy, tag -> ((CompoundTag) tag).copy());

    private DataComponents() {
    }
}
