// Stand-in for Minecraft: a particle type with no options of its own, known by its id.
package net.minecraft.core.particles;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleParticleType implements ParticleOptions {
    private static final Map<String, SimpleParticleType> BY_ID = new ConcurrentHashMap<>();
    private final String id;

    public SimpleParticleType(String id) {
        this.id = id;
        BY_ID.put(id, this);
    }

    public static SimpleParticleType byId(String id) {
        SimpleParticleType type = BY_ID.get(id);
        if (type == null) throw new IllegalArgumentException("Unknown particle type " + id);
        return type;
    }

    @Override
    public String toString() { return id; }
}
