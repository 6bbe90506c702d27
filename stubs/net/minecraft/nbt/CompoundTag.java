// Stand-in for the host: Minecraft's NBT compound, a map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    // Tag types: 3 is an int, 8 a string.
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        // Only types 3 and 8 are told apart here, and any other type gives false; Minecraft
        // matches every tag type by id, and 99 for any number.
        return type == 3 ? value instanceof Integer : type == 8 && value instanceof String;
    }
}
