// Stand-in for NeoForge's DeferredHolder: an id whose value is looked up once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    public boolean isBound() {
        Registry<?> registry = BuiltInRegistries.REGISTRIES.get(registryKey);
        return registry != null && registry.containsKey(id);
    }

    /** The registered value; throws while the registry does not hold it yet. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            if (!isBound()) throw new NullPointerException("Trying to access unbound value: " + id);
            value = (T) BuiltInRegistries.REGISTRIES.get(registryKey).get(id);
        }
        return value;
    }

    @Override
    public String toString() { return "DeferredHolder{" + id + "}"; }
}
