// Stand-in for Minecraft's DataComponentType: a named kind of item data, with how it is saved to NBT and read back.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
    private final String name;
    private final Function<T, Tag> save;
    private final Function<Tag, T> load;

    public DataComponentType(String name, Function<T, Tag> save, Function<Tag, T> load) {
        this.name = name;
        this.save = save;
        this.load = load;
        BY_NAME.put(name, this);
    }

    public String name() { return name; }
    Tag save(Object value) { @SuppressWarnings("unchecked") T t = (T) value; return save.apply(t); }
    T load(Tag tag) { return load.apply(tag); }

    @Override
    public String toString() { return name; }
}
