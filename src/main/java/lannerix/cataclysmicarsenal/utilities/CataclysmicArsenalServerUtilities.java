/*
 * Produces visual effects around an entity: ring effects spawned directly through the server level
 * or sent as STCSpawnRingEffectPacket to the entity's trackers and itself, particle bursts over a
 * sphere sent to all clients, a ground fracture placed where an animated joint point meets blocks,
 * and falling-block debris thrown up beneath a player. MakeRingParticleSinglePlayer and
 * MakeRingParticle share the same offset math, built from the entity's f_20883_ angle in degrees.
 * The four ring helpers and spawnRadialParticles return at once when the level's f_46443_ flag is
 * set; the two ground helpers have no such check. No state is kept between calls.
 */
package lannerix.cataclysmicarsenal.utilities;

import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.RingParticle;
import com.github.L_Ender.cataclysm.entity.effect.Cm_Falling_Block_Entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.network.STCSpawnRingEffectPacket;
import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.registry.SLLibraryNetwork;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CataclysmicArsenalServerUtilities {
    /**
     * Spawns one GROW_THEN_SHRINK ring through serverLevel.m_8767_ with zero spread and speed, its
     * yaw fixed at 0 so only the inclination tilts it.
     */
    public static void MakeRingParticleSinglePlayer(
            float forwardOffset,
            float sideOffset,
            int duration,
            int r,
            int g,
            int b,
            float a,
            float scale,
            float x,
            float y,
            float z,
            float inclination,
            ServerLevel serverLevel,
            LivingEntity player
    ){
        if(serverLevel.f_46443_){
            return;
        }
        // For f_20883_ = 0, yawCos = 1 and yawSin = 0, so sideOffset moves along +X; for 90 it
        // moves along +Z.
        float yawCos = Mth.m_14089_(player.f_20883_ * ((float)Math.PI / 180F));
        float yawSin = Mth.m_14031_(player.f_20883_ * ((float)Math.PI / 180F));
        // Degrees become radians and turn a quarter, making the forward direction perpendicular to
        // the side direction: for f_20883_ = 0, theta = π/2 gives vecX ≈ 0 and vecZ = 1 (forward
        // is +Z); for 90, vecX = -1 and vecZ ≈ 0.
        double theta = player.f_20883_ * (2*Math.PI/360);
        theta = theta + Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        RingParticleOptions ring = new RingParticleOptions(0f, inclination, duration, r, g, b, a, scale, false, RingParticle.EnumRingBehavior.GROW_THEN_SHRINK.ordinal());
        // The ring lies forwardOffset blocks along that rotated direction plus sideOffset scaled by the two yaw
        // terms above, raised 0.02 on Y.
        serverLevel.m_8767_(ring, x + (forwardOffset * vecX) + (yawCos * sideOffset), y + 0.02f, z + (forwardOffset * vecZ) + (yawSin * sideOffset) , 1, 0, 0, 0, 0);
    }

    /**
     * Computes the same offset position as MakeRingParticleSinglePlayer, but sends a packet to
     * everyone tracking the entity and to the entity itself instead of spawning locally, and also
     * gives the ring a yaw.
     */
    public static void MakeRingParticle(
            float forwardOffset,
            float sideOffset,
            int duration,
            int r,
            int g,
            int b,
            float a,
            float scale,
            float x,
            float y,
            float z,
            float inclination,
            ServerLevel serverLevel,
            LivingEntity player
    ){
        if(serverLevel.f_46443_){
            return;
        }
        float yawCos = Mth.m_14089_(player.f_20883_ * ((float)Math.PI / 180F));
        float yawSin = Mth.m_14031_(player.f_20883_ * ((float)Math.PI / 180F));
        double theta = player.f_20883_ * (2*Math.PI/360);
        theta = theta + Math.PI / 2;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        double finalX = x + (forwardOffset * vecX) + (yawCos * sideOffset);
        double finalY = y + 0.02f;
        double finalZ = z + (forwardOffset * vecZ) + (yawSin * sideOffset);

        // The ring's yaw comes from m_146908_, negated and in radians: 90 becomes -π/2. The
        // position above uses f_20883_ instead.
        float yaw = (float) Math.toRadians(-player.m_146908_());

        SLLibraryNetwork.sendToTrackingAndSelf((
            new STCSpawnRingEffectPacket(
                new Vec3(finalX, finalY, finalZ),
                yaw,
                inclination,
                r,
                g,
                b,
                a,
                scale,
                duration
            )
        ), player);
    }

    /**
     * Spawns one ring exactly at (x, y, z) with the caller's yaw and pitch. No offset is applied.
     */
    public static void MakeRingParticleRushSinglePlayer(
        float yaw,
        float pitch,
        int duration,
        int r,
        int g,
        int b,
        float a,
        float scale,
        float x,
        float y,
        float z,
        ServerLevel serverLevel
    ){
        if(serverLevel.f_46443_){
            return;
        }

        RingParticleOptions ring = new RingParticleOptions(yaw, pitch, duration, r, g, b, a, scale, false, RingParticle.EnumRingBehavior.GROW_THEN_SHRINK.ordinal());
        serverLevel.m_8767_(ring, x, y, z, 1, 0, 0, 0, 0);
    }

    /**
     * Sends the caller's yaw and pitch unchanged, with pitch in the packet's inclination slot, at
     * exactly (x, y, z).
     */
    public static void MakeRingParticleRush(
        float yaw,
        float pitch,
        int duration,
        int r,
        int g,
        int b,
        float a,
        float scale,
        float x,
        float y,
        float z,
        ServerLevel serverLevel,
        LivingEntity player
    ){
        if(serverLevel.f_46443_){
            return;
        }

        SLLibraryNetwork.sendToTrackingAndSelf((
            new STCSpawnRingEffectPacket(
                new Vec3(x, y, z),
                yaw,
                pitch,
                r,
                g,
                b,
                a,
                scale,
                duration
            )
        ), player);
    }

    /**
     * For each particle it picks one random direction, which sets both its start offset and its
     * outward velocity. The particles start inside a sphere of the given radius and fly away from
     * the center. A particleCount of zero or less sends nothing.
     */
    public static void spawnRadialParticles(Level level, double centerX, double centerY, double centerZ , int particleCount, float radius, ParticleOptions particleType) {
        RandomSource random = level.m_213780_();
        if(level.f_46443_){
            return;
        }

        for(int i = 0; i < particleCount; i++){
            double theta = random.m_188500_() * 2 * Math.PI;
            // Taking acos of a value uniform in [-1, 1] makes cos(phi) uniform, so directions
            // spread evenly over the sphere rather than bunching at the poles; 2u - 1 = 0 gives
            // phi = π/2, a horizontal direction.
            double phi = Math.acos(2 * random.m_188500_() - 1);

            double xDir = Math.sin(phi) * Math.cos(theta);
            double yDir = Math.cos(phi);
            double zDir = Math.sin(phi) * Math.sin(theta);

            // Speed along the direction lies in [0.2, 0.4).
            double velocityScale = 0.2 + random.m_188500_() * 0.2;
            double xSpeed = xDir * velocityScale;
            double ySpeed = yDir * velocityScale;
            double zSpeed = zDir * velocityScale;

            // Start distance from the center lies in [0, radius).
            double offsetScale = radius * random.m_188500_();
            double offsetX = xDir * offsetScale;
            double offsetY = yDir * offsetScale;
            double offsetZ = zDir * offsetScale;

            // Each particle is sent as its own packet to every client, not just nearby ones.
            SLLibraryNetwork.sendToAll((
                new STCParticlePacket(
                    centerX + offsetX,
                    centerY + offsetY,
                    centerZ + offsetZ,
                    xSpeed,
                    ySpeed,
                    zSpeed,
                    particleType
                )
            ));
        }
    }

    /**
     * Finds a world point for LocalAnimationCord on the given joint in this pose, casts a ray to
     * it, and starts a circular fracture of FractureRadius near where the ray stops.
     */
    public static void breakGroundEffect(
            Player player,
            PlayerPatch<?> playerPatch,
            Pose pose,
            Vec3f LocalAnimationCord,
            Joint LocalAnimationJoint,
            double FractureRadius
    ){
        Vec3 position = player.m_20182_();
        // The joint's transform for the pose is combined with a translation to the player's
        // position, a 180° turn about Y and the model matrix at 1.0, giving the point's world
        // position.
        OpenMatrix4f modelTransform = playerPatch.getArmature().getBindedTransformFor(pose, LocalAnimationJoint).mulFront(
                OpenMatrix4f.createTranslation(
                        (float)position.f_82479_,
                        (float)position.f_82480_,
                        (float)position.f_82481_
                ).mulBack(OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS).mulBack(playerPatch.getModelMatrix(1.0F)))
        );
        Level level = player.m_9236_();
        Vec3 weaponEdge = OpenMatrix4f.transform(modelTransform, LocalAnimationCord.toDoubleVector());
        // The ray runs from 0.1 above the player's feet to the joint point, against block
        // colliders only, ignoring fluids.
        BlockHitResult hitResult = level.m_45547_(
                new ClipContext(
                        position.m_82520_(0.0D,
                                0.1D,
                                0.0D
                        ),
                        weaponEdge,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        player
                )
        );
        Vec3 slamStartPos;
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            Direction direction = hitResult.m_82434_();
            // Steps one block out through the hit face: a hit on the top face of (3, 64, 5) with
            // components (0, 1, 0) gives (3, 65, 5).
            BlockPos collidePos = hitResult.m_82425_().m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
            if (!LevelUtil.canTransferShockWave(level, collidePos, level.m_8055_(collidePos))) {
                // If that neighbour cannot carry the shock wave, the next block down is used
                // instead.
                collidePos = collidePos.m_7495_();
            }

            // Uses the block's corner coordinates, not its center.
            slamStartPos = new Vec3(collidePos.m_123341_(), collidePos.m_123342_(), collidePos.m_123343_());
        } else {
            // When no block is hit, the joint point lowered by one block is used.
            slamStartPos = weaponEdge.m_82492_(0.0D, 1.0D, 0.0D);
        }
        LevelUtil.circleSlamFracture(player, level, slamStartPos, FractureRadius, false, false);
    }

    /**
     * Throws count debris blocks upward from the first block with RenderShape.MODEL at or below
     * the one under the player; count of zero or less spawns none.
     */
    public static void impactGroundEffect(Player player, int count) {
        BlockPos pos = player.m_20183_().m_7495_();
        BlockState block = player.m_9236_().m_8055_(pos);
        RandomSource random = player.m_217043_();


        // The cap stops the downward walk after 256 steps, so a column of air or void still ends.
        int maxDepth = 256;
        int depthCount = 0;

        // Search downward for a block with a rendered model to use as debris
        while (depthCount < maxDepth && block.m_60799_() != RenderShape.MODEL) {
            pos = pos.m_7495_();
            block = player.m_9236_().m_8055_(pos);
            depthCount++;
        }

        // When no such block was found, pos stays 256 blocks down and the default state of
        // Blocks.f_50069_ is thrown instead.
        if (block.m_60799_() != RenderShape.MODEL) {
            block = Blocks.f_50069_.m_49966_();
        }

        for (int i = 0; i < count; i++) {
            // 0.5 + (u - 0.5) reduces to u, so X and Z fall anywhere in [pos, pos + 1) of the
            // found cell, one block above it.
            double spawnX = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5);
            double spawnY = pos.m_123342_() + 1.0;
            double spawnZ = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5);
            Cm_Falling_Block_Entity fallingBlockEntity = new Cm_Falling_Block_Entity(
                    player.m_9236_(), spawnX, spawnY, spawnZ, block, 5);
            // Horizontal motion lies in [-0.4, 0.4) and upward motion in [0.4, 0.7).
            double motionX = (random.m_188500_() - 0.5) * 0.8;
            double motionY = 0.4 + random.m_188500_() * 0.3;
            double motionZ = (random.m_188500_() - 0.5) * 0.8;
            fallingBlockEntity.m_5997_(motionX, motionY, motionZ);
            player.m_9236_().m_7967_(fallingBlockEntity);
        }
    }
}
