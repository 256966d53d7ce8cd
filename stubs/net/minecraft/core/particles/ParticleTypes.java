// Stand-in for Minecraft: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

/**
 * Five types only; the game declares many more.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:soul_fire_flame");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("minecraft:soul");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("minecraft:lava");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");
}
