// Stand-in for Minecraft's LodestoneTracker: the lodestone a compass points at.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Saves to a compound tag with Dimension, Pos and Tracked keys, writing the first two only when
 * there is a target; Minecraft's record is serialised through codecs instead.
 */
public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
    public Tag save() {
        CompoundTag tag = new CompoundTag();
        target.ifPresent(t -> {
            tag.putString("Dimension", t.dimension().location().toString());
            tag.putLong("Pos", t.pos().asLong());
        });
        tag.putBoolean("Tracked", tracked);
        return tag;
    }

    public static LodestoneTracker load(Tag saved) {
        CompoundTag tag = (CompoundTag) saved;
        Optional<GlobalPos> target = tag.contains("Dimension")
                ? Optional.of(GlobalPos.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("Dimension"))),
                        BlockPos.of(tag.getLong("Pos"))))
                : Optional.empty();
        return new LodestoneTracker(target, tag.getBoolean("Tracked"));
    }
}
