// Stand-in for Minecraft: the client side's level; the particles added to it are recorded, not drawn.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    public record AddedParticle(ParticleOptions options, Vec3 position, Vec3 speed) {}

    public final List<AddedParticle> particles = new ArrayList<>();
    /** What the entity renderers drew, as "texture @ position". */
    public final List<String> drawn = new ArrayList<>();

    public ClientLevel() { super(true, null); }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        // Keeps every particle; the game can skip some by distance or particle setting.
        particles.add(new AddedParticle(particle, new Vec3(x, y, z), new Vec3(vx, vy, vz)));
    }

    public void m_7107_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        m_7106_(particle, x, y, z, vx, vy, vz);
    }

    public Iterable<Entity> m_104735_() { return List.copyOf(entities()); }
}
