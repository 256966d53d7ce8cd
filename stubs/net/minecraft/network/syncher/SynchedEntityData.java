// Stand-in for Minecraft: an entity's synced values (each side keeps its own here).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps synced values in a map on each instance, keyed by accessor id; unlike Minecraft, setting a
 * value marks nothing dirty and sends nothing to clients.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    /** A new key for the class, numbered after those of its superclasses. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<?> owner, Object serializer) {
        int id = NEXT_ID.merge(owner, 1, Integer::sum) + 1000 * depth(owner);
        return new EntityDataAccessor<>(id);
    }

    private static int depth(Class<?> type) {
        int depth = 0;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) depth++;
        return depth;
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id());
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data key " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }
}
