// Stand-in for Minecraft 1.21.1: a named tree of saved values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public void put(String key, CompoundTag tag) { values.put(key, tag); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putUUID(String key, UUID v) { values.put(key, v); }

    /** A missing or mistyped key reads as zero, false or empty, as in the game. */
    private Object get(String key, Class<?> type, Object def) {
        Object v = values.get(key);
        return type.isInstance(v) ? v : def;
    }

    public int getInt(String key) { return (Integer) get(key, Integer.class, 0); }
    public float getFloat(String key) { return (Float) get(key, Float.class, 0F); }
    public double getDouble(String key) { return (Double) get(key, Double.class, 0D); }
    public boolean getBoolean(String key) { return (Boolean) get(key, Boolean.class, false); }
    public String getString(String key) { return (String) get(key, String.class, ""); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    /** A missing compound gives a new empty one that is not attached to this tag. */
    public CompoundTag getCompound(String key) { return (CompoundTag) get(key, CompoundTag.class, new CompoundTag()); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }
}
