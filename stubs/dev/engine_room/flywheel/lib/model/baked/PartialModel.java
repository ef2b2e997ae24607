// Stand-in for Flywheel's PartialModel: a named extra model; every one made is kept by its location.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PartialModel {
    public static final Map<ResourceLocation, PartialModel> ALL = new LinkedHashMap<>();
    private final ResourceLocation location;

    private PartialModel(ResourceLocation location) {
        this.location = location;
    }

    public static PartialModel of(ResourceLocation location) { return ALL.computeIfAbsent(location, PartialModel::new); }


    @Override
    public String toString() { return location.toString(); }
}
