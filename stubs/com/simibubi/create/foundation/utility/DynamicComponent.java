// Stand-in for Create's DynamicComponent: custom text kept as its JSON and the component read from it (plain text
// here: nothing in it is resolved against the world).
package com.simibubi.create.foundation.utility;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;

public class DynamicComponent {
    private String json;
    private MutableComponent component;

    public void displayCustomText(Level level, BlockPos pos, String json) { parse(json, level.registryAccess()); }

    private void parse(String json, HolderLookup.Provider registries) {
        this.json = json;
        try {
            component = Component.Serializer.fromJson(json, registries);
        } catch (RuntimeException e) {
            component = null;
        }
    }

    public boolean sameAs(String json) { return json.equals(this.json); }
    public boolean isValid() { return component != null; }
    public String resolve() { return component.getString(); }
    public MutableComponent get() { return component.copy(); }

    public void read(BlockPos pos, CompoundTag tag, HolderLookup.Provider registries) { parse(tag.getString("CustomText"), registries); }

    public void write(CompoundTag tag, HolderLookup.Provider registries) { tag.putString("CustomText", json); }
}
