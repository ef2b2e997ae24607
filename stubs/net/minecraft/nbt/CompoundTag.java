// Stand-in for Minecraft's CompoundTag: named tags with typed getters that give zero values when absent.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Tag get(String key) { return tags.get(key); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void remove(String key) { tags.remove(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    /**
     * A type of 99, which the game's contains accepts for any numeric tag, never matches here,
     * since only the exact id is compared.
     */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public void putByte(String key, byte v) { put(key, new ValueTag(TAG_BYTE, v)); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }
    public void putInt(String key, int v) { put(key, new ValueTag(TAG_INT, v)); }
    public void putLong(String key, long v) { put(key, new ValueTag(TAG_LONG, v)); }
    public void putFloat(String key, float v) { put(key, new ValueTag(TAG_FLOAT, v)); }
    public void putDouble(String key, double v) { put(key, new ValueTag(TAG_DOUBLE, v)); }
    public void putString(String key, String v) { put(key, new ValueTag(TAG_STRING, v)); }
    public void putByteArray(String key, byte[] v) { put(key, new ValueTag(TAG_BYTE_ARRAY, v)); }

    public void putUUID(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        put(key, new ValueTag(TAG_INT_ARRAY, new int[] { (int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo }));
    }

    private double number(String key) { return tags.get(key) instanceof ValueTag v ? v.number() : 0; }

    public byte getByte(String key) { return (byte) number(key); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public int getInt(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n.longValue() : 0; }
    public float getFloat(String key) { return (float) number(key); }
    public double getDouble(String key) { return number(key); }
    public String getString(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof String s ? s : ""; }
    public byte[] getByteArray(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof byte[] b ? b : new byte[0]; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * The type argument is ignored here; the game gives an empty list when a non-empty list holds
     * elements of another type.
     */
    public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID getUUID(String key) {
        int[] a = (int[]) ((ValueTag) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.put(key, Tag.read(type, in));
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map form, such as {count=3}, not the game's SNBT form with type suffixes.
     */
    @Override
    public String toString() { return tags.toString(); }
}
