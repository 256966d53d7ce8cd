// Stand-in for the Cataclysm mod: the options of its circle lightning (drawn from its position to the position given as its speed) particle.
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public record CircleLightningParticleOptions(float size, int r, int g, int b) implements ParticleOptions {
}
