// Stand-in for the Cataclysm mod: the options of its roar particle.
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public record RoarParticleOptions(int duration, int r, int g, int b, float a, float start, float increase, float end) implements ParticleOptions {
}
