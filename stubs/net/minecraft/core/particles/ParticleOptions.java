// Stand-in for Minecraft: what a particle is and how it looks.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
