// Stand-in for Minecraft's NBT compound: typed values by key (0, 0f, false, "" when absent).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128359_(String key, String value) { values.put(key, value); }

    /**
     * A number stored here reads as false; the game keeps booleans as bytes and reads non-zero as
     * true.
     */
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128365_(String key, Tag value) { values.put(key, value); }

    /** The list under the key (an empty new one when there is none). */
    public ListTag m_128437_(String key, int elementType) { return values.get(key) instanceof ListTag list ? list : new ListTag(); }

    public void m_128473_(String key) { values.remove(key); }

    public Set<String> m_128431_() { return values.keySet(); }

    /** Host side: the raw value, as a sync packet carries it. */
    public Object get(String key) { return values.get(key); }

    public void put(String key, Object value) { values.put(key, value); }

    @Override
    public String toString() { return values.toString(); }
}
