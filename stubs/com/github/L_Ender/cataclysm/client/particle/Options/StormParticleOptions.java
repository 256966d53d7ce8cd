// Stand-in for the Cataclysm mod: the options of its storm particle.
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public record StormParticleOptions(float r, float g, float b, float width, float height, int entityId) implements ParticleOptions {
}
