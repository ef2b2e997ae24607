// Stand-in for Minecraft's DataComponentMap: the data components of an item stack (or of a block entity's placing item).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class DataComponentMap {
    public static final DataComponentMap EMPTY = new DataComponentMap();
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    /**
     * Minecraft's DataComponentMap is read-only; this one changes in place, and a null value
     * removes the type.
     */
    public <T> void set(DataComponentType<? super T> type, T value) {
        if (value == null) values.remove(type);
        else values.put(type, value);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.values.putAll(values);
        return copy;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        values.forEach((type, value) -> tag.put(type.name(), type.save(value)));
        return tag;
    }

    public static DataComponentMap load(CompoundTag tag) {
        DataComponentMap map = new DataComponentMap();
        for (String name : tag.getAllKeys()) {
            DataComponentType<?> type = DataComponentType.BY_NAME.get(name);
            if (type != null) map.values.put(type, type.load(tag.get(name)));
        }
        return map;
    }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentMap m && m.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
