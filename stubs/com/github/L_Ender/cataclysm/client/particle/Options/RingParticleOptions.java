// Stand-in for the Cataclysm mod: the options of its ring particle.
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public record RingParticleOptions(float yaw, float pitch, int duration, float r, float g, float b, float a, float scale, boolean facesCamera, int behavior) implements ParticleOptions {
}
