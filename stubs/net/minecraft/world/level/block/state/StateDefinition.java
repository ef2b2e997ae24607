// Stand-in for Minecraft's StateDefinition: a block's properties; each combination of values is one shared state object.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    final Block owner;
    final List<Property<?>> properties;
    private final Map<List<Comparable<?>>, BlockState> states = new HashMap<>();

    private StateDefinition(Block owner, Collection<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
    }

    public Collection<Property<?>> getProperties() { return properties; }

    @SuppressWarnings("unchecked")
    public S any() {
        List<Comparable<?>> values = new ArrayList<>();
        for (Property<?> property : properties) values.add(property.getPossibleValues().get(0));
        return (S) state(values);
    }

    BlockState state(List<Comparable<?>> values) {
        // Makes each state on first request; Minecraft builds every combination up front.
        return states.computeIfAbsent(List.copyOf(values), v -> new BlockState(this, v));
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(Block owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // A repeated name replaces the earlier property here; Minecraft's builder throws
            // instead.
            for (Property<?> property : added) properties.put(property.getName(), property);
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(owner, properties.values());
        }
    }
}
