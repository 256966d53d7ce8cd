// Stand-in for Epic Fight: how a weapon's swing trail is drawn (its ends on a joint, particle, timing, colour, light, texture and hand).
package yesman.epicfight.api.client.animation.property;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public record TrailInfo(Vec3 start, Vec3 end, String joint, SimpleParticleType particle, float startTime, float endTime, float fadeTime,
                        float rCol, float gCol, float bCol, int interpolateCount, int trailLifetime, int updateInterval,
                        int blockLight, int skyLight, ResourceLocation texturePath, InteractionHand hand) {
}
