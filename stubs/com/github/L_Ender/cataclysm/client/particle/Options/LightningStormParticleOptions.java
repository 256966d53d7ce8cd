// Stand-in for the Cataclysm mod: the options of its lightning storm particle.
package com.github.L_Ender.cataclysm.client.particle.Options;

import net.minecraft.core.particles.ParticleOptions;

public record LightningStormParticleOptions(float size) implements ParticleOptions {
}
