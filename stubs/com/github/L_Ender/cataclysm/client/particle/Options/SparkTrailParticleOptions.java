// Stand-in for the Cataclysm mod: the options of its spark trail particle.
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public record SparkTrailParticleOptions(float r, float g, float b) implements ParticleOptions {
}
