// Stand-in for Minecraft's numeric, string and array tags (ByteTag, IntTag, StringTag, ...): one value each.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() {
        return value instanceof byte[] b ? new ValueTag(id, b.clone()) : value instanceof int[] i ? new ValueTag(id, i.clone()) : this;
    }

    double number() { return value instanceof Number n ? n.doubleValue() : 0; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_INT -> out.writeInt((Integer) value);
            case TAG_LONG -> out.writeLong((Long) value);
            case TAG_FLOAT -> out.writeFloat((Float) value);
            case TAG_DOUBLE -> out.writeDouble((Double) value);
            case TAG_STRING -> out.writeUTF((String) value);
            case TAG_BYTE_ARRAY -> { byte[] b = (byte[]) value; out.writeInt(b.length); out.write(b); }
            case TAG_INT_ARRAY -> { int[] a = (int[]) value; out.writeInt(a.length); for (int i : a) out.writeInt(i); }
            default -> throw new IOException("Unknown tag type " + id);
        }
    }

    static ValueTag read(byte id, DataInput in) throws IOException {
        Object value = switch (id) {
            case TAG_BYTE -> in.readByte();
            case TAG_INT -> in.readInt();
            case TAG_LONG -> in.readLong();
            case TAG_FLOAT -> in.readFloat();
            case TAG_DOUBLE -> in.readDouble();
            case TAG_STRING -> in.readUTF();
            case TAG_BYTE_ARRAY -> { byte[] b = new byte[in.readInt()]; in.readFully(b); yield b; }
            case TAG_INT_ARRAY -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield a; }
            // Short (2) and long-array (12) tags, which the game reads, fail here with an
            // IOException.
            default -> throw new IOException("Unknown tag type " + id);
        };
        return new ValueTag(id, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override
    public int hashCode() { return Arrays.deepHashCode(new Object[] { value }); }

    /**
     * Prints bare values, and arrays by identity, not the game's SNBT form with suffixes such as
     * 1b or 2L.
     */
    @Override
    public String toString() { return value instanceof String s ? '"' + s + '"' : String.valueOf(value); }
}
