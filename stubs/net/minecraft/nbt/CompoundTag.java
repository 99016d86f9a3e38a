// Stand-in for Minecraft (net.minecraft.nbt.CompoundTag): named values; a missing key reads as 0, "", false or an empty tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        // Only a stored int is read in this stub, so a byte from putBoolean reads as 0, whereas
        // Minecraft's getInt converts any numeric tag and would give 1.
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean getBoolean(String key) {
        // Only a stored byte counts in this stub, so an int 1 reads as false, whereas Minecraft
        // accepts any numeric tag here.
        return values.get(key) instanceof Byte b && b != 0;
    }

    /** Kept as four ints, as the game does. */
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits();
        long l = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof int[] a && a.length == 4;
    }

    public UUID getUUID(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list, or a new empty one when missing or holding another element type. */
    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || typeOf(l.get(0)) == elementType) ? l : new ListTag();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    static int typeOf(Object v) {
        if (v instanceof Byte) return TAG_BYTE;
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof String) return TAG_STRING;
        if (v instanceof ListTag) return TAG_LIST;
        if (v instanceof CompoundTag) return TAG_COMPOUND;
        return TAG_INT_ARRAY;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
