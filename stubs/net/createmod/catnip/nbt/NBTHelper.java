// Stand-in for Catnip's NBTHelper: saves an enum by name; an unknown name reads as the first constant.
package net.createmod.catnip.nbt;

import net.minecraft.nbt.CompoundTag;

public final class NBTHelper {
    private NBTHelper() {
    }

    public static void writeEnum(CompoundTag tag, String key, Enum<?> value) { tag.putString(key, value.name()); }

    public static <T extends Enum<T>> T readEnum(CompoundTag tag, String key, Class<T> type) {
        for (T value : type.getEnumConstants()) if (value.name().equals(tag.getString(key))) return value;
        return type.getEnumConstants()[0];
    }
}
