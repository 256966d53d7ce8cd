/*
 * Static helpers for lightning abilities. They spawn spear, spark and storm entities on the server
 * and produce particle effects. Each particle helper takes a LevelPolicy: it either adds particles
 * to the local level or sends SLLibraryNetwork packets from the server to the caster and the
 * players tracking it. Longer effects (helix, ionized environment, electric cloud) are sent as
 * named tick tasks, and their parameters are written into a buffer in a fixed order that the
 * client-side reader must match. Delayed follow-ups go through SLLCore.queueServerWork, and
 * electricCloud reschedules itself every interval ticks, carrying its elapsed count and target
 * flag through each call.
 */
package lannerix.cataclysmicarsenal.system.functions;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.LightningStormParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lightning_Spear_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Spark_Entity;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;

import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import lannerix.cataclysmicarsenal.capability.cataclysm.common.CataclysmConfigRedirector;
import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuLightningSpearEntity;
import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.network.STCCircleLightningParticlePacket;
import lannerix.cataclysmicarsenal.network.STCLightningStormParticlePacket;
import lannerix.sl.library.SLLCore;
import lannerix.sl.library.execution.policy.LevelPolicy;
import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.task.STCTickTask;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Holds no fields; each method that adds an entity first returns or skips its body when the level
 * is client side, so callers may call these from both sides.
 */
public class AstrapeFunctions {
    /**
     * Does nothing unless the caster is a Player. runOnLevel, when given, runs on both sides
     * before the server-only spawn. spawnCords is the base point, and the spear appears half the
     * caster's height above it, one block further along the horizontal facing.
     */
    public static void executeLightningSpear(Level level, LivingEntity caster, Vec3 spawnCords, double accelerationPower, Consumer<Level> runOnLevel) {
        if (caster instanceof  Player player) {
            if (runOnLevel!=null) {
                runOnLevel.accept(level);
            }
            // Entities are added only on the server side; the client copy of this call ends after
            // runOnLevel.
            if (!level.f_46443_) {
                    float yaw = caster.m_146908_();
                    float pitch = caster.m_146909_();

                    // Calculate direction vector
                    float dirX = -Mth.m_14031_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F));
                    // This is the standard look vector from yaw and pitch in degrees. Yaw 0 with
                    // pitch 0 gives (0, 0, 1), and yaw 90 gives (-1, 0, 0). Pitch 90 gives dirY =
                    // -1, so positive pitch points down.
                    float dirY = -Mth.m_14031_(pitch * ((float)Math.PI / 180F));
                    float dirZ = Mth.m_14089_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F));
                    // The three components already have unit length (cos² pitch + sin² pitch = 1),
                    // so the normalize only absorbs float rounding.
                    Vec3 direction = new Vec3(dirX, dirY, dirZ).m_82541_();

                    // Calculate position for spawning the projectile
                    double yawRad = Math.toRadians(yaw);
                    // cos(yaw + 90°) equals -sin(yaw) and sin(yaw + 90°) equals cos(yaw), so this
                    // offset matches the horizontal forward direction. At yaw 90 it is (-1, 0),
                    // placing the spear one block in front of spawnCords.
                    double offsetX = Math.cos(yawRad + Math.PI / 2);
                    double offsetZ = Math.sin(yawRad + Math.PI / 2);
                    double posX = spawnCords.f_82479_ + offsetX;
                    // Raises the spawn point to half the caster's height, e.g. 0.9 above
                    // spawnCords for a 1.8-tall player.
                    double posY = spawnCords.f_82480_ + caster.m_20206_() / 2.0F;
                    double posZ = spawnCords.f_82481_ + offsetZ;

                    // Create projectile
                    float projectileYaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180D / Math.PI)) + 90f;
                    float projectilePitch = (float) (-Mth.m_14136_(direction.f_82480_, Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_)) * (180D / Math.PI));
                    // Direction goes into the constructor and damage comes from config in
                    // createLightningSpear; the values below then override acceleration, rotation
                    // and position.
                    Lightning_Spear_Entity spear = createLightningSpear(player, direction, level);
                    spear.accelerationPower = accelerationPower;
                    spear.m_146922_(projectileYaw);
                    spear.m_146926_(projectilePitch);
                    spear.m_20343_(posX, posY, posZ);

                    // Adding the entity is the last step, so it enters the world with its final
                    // position and rotation.
                    level.m_7967_(spear);
            }
        }
    }

    /**
     * Damage and area damage come from CataclysmConfigRedirector as doubles narrowed to float; the
     * area radius and the constructor's last argument are fixed at 1.
     */
    private static Lightning_Spear_Entity createLightningSpear(Player player, Vec3 direction, Level level) {
        Lightning_Spear_Entity spear = new Lightning_Spear_Entity(player, direction, level, (float) CataclysmConfigRedirector.AstrapeDamage(), 1);
        spear.setAreaDamage((float) CataclysmConfigRedirector.AstrapeAreaDamage());
        spear.setAreaRadius(1);
        return spear;
    }

    /**
     * Aims once at where the target is predicted to be, with no steering afterwards. It does
     * nothing on the client, for a null target or for a dead target. lightningEmuSpearDamage is
     * passed straight to EmuLightningSpearEntity.
     */
    public static void executeLightningSpearSimpleHoming(Level level, Vec3 spawnCords, LivingEntity caster, LivingEntity target, float lightningEmuSpearDamage) {
        if (!level.f_46443_ && target != null && target.m_6084_()) {
            // Aims at the body centre and leads by half the current motion: a 2-tall target at (0,
            // 64, 0) moving (0.4, 0, 0) gives targetPos (0, 65, 0) and predictedPos (0.2, 65, 0).
            Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() / 2f, 0);
            Vec3 targetMotion = target.m_20184_();

            // Lead the target by half of its current motion
            Vec3 predictedPos = targetPos.m_82549_(targetMotion.m_82490_(0.5));

            // Calculate direction to predicted position
            Vec3 direction = predictedPos.m_82546_(spawnCords).m_82541_();

            // Spawn the lightning spear projectile
            EmuLightningSpearEntity spear = new EmuLightningSpearEntity(caster, direction, level, lightningEmuSpearDamage);
            // Acceleration is fixed here, unlike executeLightningSpear which takes it from the
            // caller.
            spear.accelerationPower = 0.25;
            spear.m_6034_(spawnCords.f_82479_, spawnCords.f_82480_, spawnCords.f_82481_);
            spear.m_20256_(direction.m_82490_(1.2)); // Set its initial velocity

            // Adjust the projectile's rotation based on its movement direction
            float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180F / Math.PI)) - 90f;
            float pitch = (float) (Mth.m_14136_(direction.f_82480_, Math.hypot(direction.f_82479_, direction.f_82481_)) * (180F / Math.PI));

            spear.m_146922_(yaw);
            spear.m_146926_(pitch);

            // The activation sound plays only for player casters, at volume 1 and pitch 0.8, from
            // the spawn point rather than from the caster.
            if (caster instanceof Player) {
                level.m_6263_(null, spawnCords.f_82479_, spawnCords.f_82480_, spawnCords.f_82481_, ModSounds.EMP_ACTIVATED.get(), SoundSource.PLAYERS, 1F, 0.8F);
            }
            level.m_7967_(spear);
        }
    }

    /**
     * Places one Lightning_Storm_Entity at the target's feet with the target's yaw, owned by the
     * caster. It runs only on the server, and the level comes from the caster, not the target.
     */
    public static void executeLightningStormEntity(LivingEntity target, LivingEntity caster, int lifeTime, float areaDamage, float onHitDamage, float size) {
        if (caster.m_9236_().f_46443_) {return;}
        caster.m_9236_().m_7967_(
                new Lightning_Storm_Entity(caster.m_9236_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), lifeTime, areaDamage, onHitDamage, caster, size));
    }


    /**
     * Spawns countTrigger sparks at castPosition, each thrown in its own random direction; a count
     * of zero or less spawns nothing.
     */
    public static void executeLightningExplosionEntity(LivingEntity caster, Vec3 castPosition, int countTrigger, float radius, float velocity, float spread, float impactDamage, float areaDamage, float hpDamage) {
        if (caster.m_9236_().f_46443_) {return;}
        for (int i = 0; i < countTrigger; i++) {
            Spark_Entity spark = new Spark_Entity(caster.m_9236_(), caster );
            spark.setDamage(impactDamage);
            spark.setAreaDamage(areaDamage);
            spark.setHpDamage(hpDamage);
            spark.setAreaRadius(radius);
            // The direction's x and z fall in [-0.25, 0.25) and y in [0.01, 0.41). y is always
            // positive, so every spark leaves upward; velocity sets the speed and spread the
            // random scatter.
            spark.m_6686_(
                    (caster.m_217043_().m_188501_() - 0.5) * 0.5,
                    caster.m_217043_().m_188501_() * 0.4f + 0.01f,
                    (caster.m_217043_().m_188501_() - 0.5) * 0.5,
                    velocity, spread);
            // Position is set after the throw, so each spark starts at castPosition with the
            // velocity it has just been given.
            spark.m_146884_(castPosition);
            caster.m_9236_().m_7967_(spark);
        }
    }


    /**
     * Only sends the effect to clients; the server does no helix work itself. It exits when this
     * level has no players, yet the packet goes to all connected players, not only those in this
     * level.
     */
    public static void executeElectricHelix(ServerLevel serverLevel, Vec3 startPos, int totalTicks, int helix, double finalHelixHigh, double iniHelixRadius, double finalHelixRadius,
                                            double helixWaveAmplitude, double helixWaveFrequency, int angularSpeed, int r, int g, int b, @Nullable Consumer<ServerLevel> runOnWorld) {
        if(serverLevel.m_6907_().isEmpty()) {return;}
        // Fourteen values in this order: start x, y, z, then totalTicks, helix, heights, radii,
        // wave values, angularSpeed and r, g, b. The ELECTRIC_HELIX reader must read them with the
        // same types in the same order.
        SLLibraryNetwork.sendToAll(new STCTickTask(TickTaskList.ELECTRIC_HELIX.toString(), buf -> {
            buf.writeDouble(startPos.f_82479_);
            buf.writeDouble(startPos.f_82480_);
            buf.writeDouble(startPos.f_82481_);
            buf.writeInt(totalTicks);
            buf.writeInt(helix);
            buf.writeDouble(finalHelixHigh);
            buf.writeDouble(iniHelixRadius);
            buf.writeDouble(finalHelixRadius);
            buf.writeDouble(helixWaveAmplitude);
            buf.writeDouble(helixWaveFrequency);
            buf.writeInt(angularSpeed);
            buf.writeInt(r);
            buf.writeInt(g);
            buf.writeInt(b);
        }, null));
        if(runOnWorld != null) {
            // The callback fires totalTicks ticks later, matching the end of the client effect,
            // and only if the server is still running at that point.
            SLLCore.queueServerWork(totalTicks, ()-> {
                if(serverLevel.m_7654_().m_130010_()) {
                    runOnWorld.accept(serverLevel);
                }
            });
        }
    }

    /**
     * Sends explosionRays horizontal bolts from center, evenly spaced around a circle of
     * explosionRadius. With 4 rays and radius 3, the ends are offset (3, 0), (0, 3), (-3, 0) and
     * (0, -3). It has no side or level check and sends one packet per ray to all players.
     */
    public static void executeFinalHelixExplosion(Vec3 center, int explosionRays, double explosionRadius, int r, int g, int b) {
        for (int i = 0; i < explosionRays; i++) {
            // Each ray's angle is i times 2π / explosionRays, which spreads the rays evenly from 0
            // up to just under a full turn.
            double angle = 2 * Math.PI / explosionRays * i;
            double dx = Math.cos(angle) * explosionRadius;
            double dz = Math.sin(angle) * explosionRadius;
            SLLibraryNetwork.sendToAll(new STCCircleLightningParticlePacket(center, center.m_82520_(dx, 0, dz), r, g, b));
        }
    }

    /**
     * Draws a straight chain of bolts from the caster's position to the target's, both taken at
     * partial tick 1.0. With segments 4, an 8-block gap and size 2, the bolts run 0–2, 2–4, 4–6
     * and 6–8. Any other size leaves gaps or overlaps between bolts.
     */
    public static void spawnElectricArcOnGround(LivingEntity target, LivingEntity caster, LevelPolicy type, int segments, float size, int r, int g, int b) {
        if (target == null || caster == null) return;

        Vec3 start = caster.m_20318_(1.0F);
        Vec3 end = target.m_20318_(1.0F);
        Vec3 diff = end.m_82546_(start);

        for (int i = 0; i < segments; i++) {
            // Interpolate between start and end positions to get current position
            Vec3 pos = start.m_82549_(diff.m_82490_((double) i / segments));

            // Calculate the velocity vector (direction) for the lightning segment
            Vec3 velocity = diff.m_82541_().m_82490_(size);

            // Calculate the absolute position of the end point
            Vec3 absoluteEnd = pos.m_82549_(velocity);

            // CLIENT adds particles to the caster's level without a side check. SERVER sends one
            // packet per segment from the server only, to the caster and its trackers.
            switch (type) {
                case CLIENT -> {
                    caster.m_9236_().m_7106_(
                            new CircleLightningParticleOptions(0.1F, r, g, b), // Lightning particle
                            pos.f_82479_, pos.f_82480_, pos.f_82481_, // Starting coordinates
                            absoluteEnd.f_82479_, absoluteEnd.f_82480_, absoluteEnd.f_82481_ // End coordinates
                    );
                }
                case SERVER -> {
                    if (!caster.m_9236_().f_46443_) {
                        SLLibraryNetwork.sendToTrackingAndSelf(
                                new STCCircleLightningParticlePacket(pos, absoluteEnd, r, g, b), caster);
                    }
                }
            }
        }
    }
    /**
     * Works like spawnElectricArcOnGround but starts and ends at random heights on each body, and
     * gives each segment end its own vertical jitter.
     */
    public static void spawnElectricArc(LivingEntity target, LivingEntity caster, LevelPolicy type, int segments, float size, int r, int g, int b) {
        if (target == null || caster == null) return;

        RandomSource rand = caster.m_217043_();

        // Entity heights
        float casterHeight = caster.m_20206_();
        float targetHeight = target.m_20206_();

        // Randomize spawn/end Y offset between 30% and 90% of entity height
        float casterYOffset = Mth.m_14179_(rand.m_188501_(), 0.3f, 0.9f) * casterHeight;
        float targetYOffset = Mth.m_14179_(rand.m_188501_(), 0.3f, 0.9f) * targetHeight;

        Vec3 start = caster.m_20182_().m_82520_(0, casterYOffset, 0);
        Vec3 end = target.m_20182_().m_82520_(0, targetYOffset, 0);
        Vec3 diff = end.m_82546_(start);

        for (int i = 0; i < segments; i++) {
            Vec3 pos = start.m_82549_(diff.m_82490_((double) i / segments));
            Vec3 velocity = diff.m_82541_().m_82490_(size);
            // The jitter lies in [-0.25, 0.25) of the target's height, drawn fresh for each
            // segment; this breaks the straight line into a jagged one.
            double randomYOffset = target.m_20206_() * 0.5 * (caster.m_217043_().m_188500_() - 0.5);
            Vec3 absoluteEnd = pos.m_82549_(velocity).m_82520_(0, randomYOffset, 0);

            switch (type) {
                case CLIENT -> {
                    caster.m_9236_().m_7106_(
                            new CircleLightningParticleOptions(0.1F, r, g, b),
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            absoluteEnd.f_82479_, absoluteEnd.f_82480_, absoluteEnd.f_82481_
                    );
                }
                case SERVER -> {
                    if (!caster.m_9236_().f_46443_) {
                        SLLibraryNetwork.sendToTrackingAndSelf(
                                new STCCircleLightningParticlePacket(pos, absoluteEnd, r, g, b), caster);
                    }
                }
            }
        }
    }

    /**
     * Draws a closed horizontal ring of segments bolts at center's height. Fewer than three
     * segments draws nothing. With segments 4 and radius 2, the corners sit at (2, 0), (0, 2),
     * (-2, 0) and (0, -2) from center.
     */
    public static void spawnElectricCircle(LivingEntity caster, LevelPolicy type, Vec3 center, int segments, double radius, int r, int g, int b) {
        if (segments < 3) return; // At least a triangle needed

        // Generate circle points
        Vec3[] points = new Vec3[segments];
        // The points are computed before any bolts are drawn, so the last bolt can reach back to
        // points[0].
        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI / segments * i;
            double dx = Math.cos(angle) * radius;
            double dz = Math.sin(angle) * radius;
            points[i] = center.m_82520_(dx, 0, dz);
        }

        // Connect the points with lightning
        for (int i = 0; i < segments; i++) {
            Vec3 start = points[i];
            Vec3 absoluteEnd = points[(i + 1) % segments]; // Wrap around to the first point
            switch (type) {
                case CLIENT -> {
                    // Unlike the arc methods, the CLIENT branch here also checks that the level is
                    // client side, so the CLIENT policy used on the server draws nothing.
                    if (caster.m_9236_().f_46443_) {
                        caster.m_9236_().m_7106_(
                                new CircleLightningParticleOptions(0.1F, r, g, b), // Lightning particle
                                start.f_82479_, start.f_82480_, start.f_82481_, // Starting coordinates
                                absoluteEnd.f_82479_, absoluteEnd.f_82480_, absoluteEnd.f_82481_ // End coordinates
                        );
                    }
                }
                case SERVER -> {
                    if (!caster.m_9236_().f_46443_) {
                        SLLibraryNetwork.sendToTrackingAndSelf(
                                new STCCircleLightningParticlePacket(start, absoluteEnd, r, g, b), caster);
                    }
                }
            }
        }
    }

    /**
     * Shoots particleCount bolts outward from the entity's mid-height, each in a random direction
     * and of a random length between minSize and maxSize.
     */
    public static void spawnElectricBurst(LivingEntity centerEntity, LevelPolicy type, int particleCount, float minSize, float maxSize, int r, int g, int b) {
        Vec3 center = centerEntity.m_20182_().m_82520_(0, centerEntity.m_20206_() * 0.5, 0);
        RandomSource random = centerEntity.m_217043_();

        for (int i = 0; i < particleCount; i++) {
            // Randomize direction vector
            double dx = random.m_188500_() - 0.5;
            // The vertical part is halved before normalizing, which flattens the burst toward the
            // horizontal plane. The result is still a unit vector, so only size sets each bolt's
            // length.
            double dy = (random.m_188500_() - 0.5) * 0.5; // Less Y variation
            double dz = random.m_188500_() - 0.5;
            Vec3 direction = new Vec3(dx, dy, dz).m_82541_();

            // Randomize size
            float size = minSize + random.m_188501_() * (maxSize - minSize);
            Vec3 absoluteEnd = center.m_82549_(direction.m_82490_(size));

            switch (type) {
                case CLIENT -> {
                    centerEntity.m_9236_().m_7106_(
                            new CircleLightningParticleOptions(0.1F, r, g, b),
                            center.f_82479_, center.f_82480_, center.f_82481_,
                            absoluteEnd.f_82479_, absoluteEnd.f_82480_, absoluteEnd.f_82481_
                    );
                }
                case SERVER -> {
                    if (!centerEntity.m_9236_().f_46443_) {
                        SLLibraryNetwork.sendToTrackingAndSelf(
                                new STCCircleLightningParticlePacket(center, absoluteEnd, r, g, b), centerEntity);
                    }
                }
            }
        }
    }

    /**
     * Shows one LIGHTNING_EXPLODE particle at cord. A null velocity becomes zero, so the packet
     * and the particle call always get three numbers.
     */
    public static void spawnElectricExplosion(LivingEntity caster, LevelPolicy type, Vec3 cord, @Nullable Vec3 velocity) {
        Level world = caster.m_9236_();
        if(velocity == null) {velocity = Vec3.f_82478_;}
        switch (type) {
            case CLIENT -> {
                // The pattern check both confirms the client side and supplies the ClientLevel
                // needed to add the particle.
                if (world instanceof ClientLevel clientLevel) {
                    clientLevel.m_7106_(ModParticle.LIGHTNING_EXPLODE.get(),
                            cord.f_82479_, cord.f_82480_, cord.f_82481_,
                            velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
                }
            }
            case SERVER -> {
                if (!world.f_46443_ && world instanceof ServerLevel) {
                    // Uses the generic particle packet, which carries the particle type; the
                    // caster decides who receives it.
                    SLLibraryNetwork.sendToTrackingAndSelf(
                            new STCParticlePacket(cord.f_82479_, cord.f_82480_, cord.f_82481_,
                                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_,
                                    ModParticle.LIGHTNING_EXPLODE.get()), caster);
                }
            }
        }
    }

    /**
     * Shows one lightning storm particle of the given size at cord. When velocity is null, the
     * three values passed in the velocity slots are absolute coordinates computed from the
     * caster's body rotation, not a motion.
     */
    public static void spawnElectricExplosionImpact(LivingEntity caster, LevelPolicy type, int size, Vec3 cord, @Nullable Vec3 velocity) {
        Level world = caster.m_9236_();
        Vec3 particleVelocity = Vec3.f_82478_;
        if(velocity == null) {
            float cosYaw = Mth.m_14089_(caster.f_20883_ * ((float)Math.PI / 180F));
            float sinYaw = Mth.m_14031_(caster.f_20883_ * ((float)Math.PI / 180F));
            // θ + 90° turns the body yaw into its horizontal forward vector (-sin yaw, cos yaw).
            // forwardOffset -0.6 moves 0.6 behind, and (cosYaw, sinYaw)·0.5 moves 0.5 to the side.
            double theta = caster.f_20883_ * (Math.PI / 180.0);
            theta += Math.PI / 2;
            double vecX = Math.cos(theta);
            double vecZ = Math.sin(theta);

            float forwardOffset = -0.6F;
            float sideOffset = 0.5F;

            double x = caster.m_20185_() + vecX * forwardOffset + cosYaw * sideOffset;
            // Example: body yaw 0 at (0, 64, 0) with height 1.8 gives x = 0.5, y = 64 + 3.6 = 67.6
            // and z = -0.6.
            double y = caster.m_20186_() + caster.m_20206_() * 2F;
            double z = caster.m_20189_() + vecZ * forwardOffset + sinYaw * sideOffset;

            particleVelocity = particleVelocity.m_82520_(x, y, z);
        }else {
            // Adding to the zero vector passes the caller's velocity through unchanged.
            particleVelocity = particleVelocity.m_82549_(velocity);
        }
        switch (type) {
            case CLIENT -> {
                if (world instanceof ClientLevel clientLevel) {
                    clientLevel.m_7106_(
                            new LightningStormParticleOptions(size), cord.f_82479_, cord.f_82480_,
                            cord.f_82481_,
                            particleVelocity.f_82479_, particleVelocity.f_82480_, particleVelocity.f_82481_);
                }
            }
            case SERVER -> {
                if (!world.f_46443_) {
                    // This packet takes velocity first and then the position, the reverse of the
                    // client particle call above, so the order matters when editing either branch.
                    SLLibraryNetwork.sendToTrackingAndSelf(
                            new STCLightningStormParticlePacket(particleVelocity, cord, size), caster);
                }
            }
        }
    }


    /**
     * Server only; it does nothing when the level has no players. It sends an IONIZED_ENVIRONMENT
     * tick task to the caster and its trackers, and the client draws all the sparks and arcs from
     * these parameters.
     */
    public static void ionizeEnvironment(LivingEntity caster, Level level, Vec3 originPos, int total, float radius, float maxHeightOffset, int sparkPerTick, double sparkVelocity,
                                         double arcChance, double arcLocalRadius, int r, int g, int b) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (serverLevel.m_6907_().isEmpty()) return;

        // radius and maxHeightOffset are written as floats and the other decimals as doubles. The
        // reader must use these exact types in this order, or every later field shifts.
        SLLibraryNetwork.sendToTrackingAndSelf(new STCTickTask(TickTaskList.IONIZED_ENVIRONMENT.toString(), buf -> {
            buf.writeDouble(originPos.f_82479_);
            buf.writeDouble(originPos.f_82480_);
            buf.writeDouble(originPos.f_82481_);
            buf.writeInt(total);
            buf.writeFloat(radius);
            buf.writeFloat(maxHeightOffset);
            buf.writeInt(sparkPerTick);
            buf.writeDouble(sparkVelocity);
            buf.writeDouble(arcChance);
            buf.writeDouble(arcLocalRadius);
            buf.writeInt(r);
            buf.writeInt(g);
            buf.writeInt(b);
        }, null), caster);
    }

    /**
     * Scatters RAIN_CLOUD particles on a disc at height EndHeight above cords. The disc centre is
     * shifted forwardOffset along, and sideOffset across, the caster's body facing.
     */
    public static void rainCloudsEnvironment(LivingEntity caster, LevelPolicy type,  Vec3 cords, float forwardOffset, float sideOffset, float radius, double EndHeight, int amount, int randomCount) {
        RandomSource random = caster.m_217043_();

        // The count is amount plus a random value from 0 to randomCount - 1. randomCount must be
        // positive, since the bound of nextInt must be. For example, amount 10 with randomCount 5
        // gives 10 to 14 particles.
        int count = amount + random.m_188503_(randomCount);
        for (int j = 0; j < count; j++) {
            float randomAngle = random.m_188501_() * (float)Math.PI * 2;

            // Square root distribution for even coverage over the disc
            float randomRadius = Mth.m_14116_(random.m_188501_()) * radius;

            float cosYaw = Mth.m_14089_(caster.f_20883_ * ((float)Math.PI / 180F));
            float sinYaw = Mth.m_14031_(caster.f_20883_ * ((float)Math.PI / 180F));

            // Calculate rotated offsets
            double theta = caster.f_20883_ * (Math.PI / 180.0);
            theta += Math.PI / 2;
            double vecX = Math.cos(theta);
            double vecZ = Math.sin(theta);

            // Calculate final positions
            double x = cords.f_82479_ + vecX * forwardOffset + cosYaw * sideOffset + Mth.m_14089_(randomAngle) * randomRadius;
            double y = cords.f_82480_+ EndHeight;
            double z = cords.f_82481_ + vecZ * forwardOffset + sinYaw * sideOffset + Mth.m_14031_(randomAngle) * randomRadius;


            switch (type) {
                case CLIENT -> {
                    if (caster.m_9236_() instanceof ClientLevel clientLevel) {
                        clientLevel.m_7107_(
                                ModParticle.RAIN_CLOUD.get(), x, y, z,
                                        random.m_188583_() * 0.03,
                                        random.m_188583_() * 0.01,
                                        random.m_188583_() * 0.03);
                    }
                }
                case SERVER -> {
                    if (!caster.m_9236_().f_46443_ && caster.m_9236_() instanceof ServerLevel) {
                        SLLibraryNetwork.sendToTrackingAndSelf(
                                new STCParticlePacket(x, y, z,
                                        random.m_188583_() * 0.03,
                                        random.m_188583_() * 0.01,
                                        random.m_188583_() * 0.03,
                                        ModParticle.RAIN_CLOUD.get()), caster);
                    }
                }
            }
        }
    }


    /**
     * Starts the repeating cloud with elapsed 0, which makes the first step send the client
     * effect.
     */
    public static void spawnElectricCloud(ServerLevel serverLevel, LivingEntity caster, ServerPlayerPatch patchedCaster, @Nullable Consumer<LivingEntity> executeOnTarget, boolean needAttackTargetEntity, int executeAttackTargetTime,
                                          int total, int interval, float cloudRadius, float cloudChance, float lightningChance, float lightningHigh, int r, int g, int b) {
        electricCloud(serverLevel, caster, patchedCaster,  executeOnTarget, needAttackTargetEntity, executeAttackTargetTime, 0, total, interval,
                cloudRadius, cloudChance, lightningChance, lightningHigh, r, g, b);
    }

    /**
     * Runs one step each interval ticks until elapsed reaches total, the caster dies or the level
     * has no players. In each step it may apply executeOnTarget to the first entity the caster has
     * actually hit. needAttackTargetEntity is passed on through each rescheduled call, not kept in
     * a field.
     */
    private static void electricCloud(ServerLevel serverLevel, LivingEntity caster, ServerPlayerPatch patchedCaster,
                                      @Nullable Consumer<LivingEntity> executeOnTarget, boolean needAttackTargetEntity, int executeAttackTargetTime,
                                      int elapsed, int total, int interval, float cloudRadius, float cloudChance, float lightningChance,
                                      float lightningHigh, int r, int g, int b) {
        if (elapsed >= total || caster.m_21224_() || serverLevel.m_6907_().isEmpty()) {
            return;
        }

        // The client effect is sent once, on the first step, with the caster's entity id so that
        // clients can follow it.
        if(elapsed == 0) {
            SLLibraryNetwork.sendToTrackingAndSelf(new STCTickTask(TickTaskList.ELECTRIC_CLOUD.toString(), buf -> {
                buf.writeInt(caster.m_19879_());
                buf.writeInt(total);
                buf.writeFloat(cloudRadius);
                buf.writeInt(r);
                buf.writeInt(g);
                buf.writeInt(b);
                buf.writeFloat(cloudChance);
                buf.writeFloat(lightningChance);
                buf.writeFloat(lightningHigh);
            }, null), caster);
        }

        // This arms the target check whenever elapsed is a multiple of executeAttackTargetTime,
        // which must be non-zero. elapsed only moves in steps of interval, so with interval 5 and
        // executeAttackTargetTime 20 it arms at elapsed 0, 20, 40 and so on.
        if (elapsed % executeAttackTargetTime == 0 && !needAttackTargetEntity) {
            needAttackTargetEntity = true;
        }

        // Once armed, the check stays on across steps until a living hit entity is found. Only the
        // first entry of the hit list is used.
        if (needAttackTargetEntity && !patchedCaster.getCurrentlyActuallyHitEntities().isEmpty()) {
            LivingEntity hitEntity = patchedCaster.getCurrentlyActuallyHitEntities().get(0);
            if (hitEntity != null && hitEntity.m_6084_()) {
                if(executeOnTarget != null) {
                    executeOnTarget.accept(hitEntity);
                    // Clearing the list stops the same hit from firing again. With no callback,
                    // the list is left intact but the flag is still reset.
                    patchedCaster.getCurrentlyActuallyHitEntities().clear();
                }
                needAttackTargetEntity = false;
            }
        }
        // The lambda needs an effectively final copy, because the parameter may have been changed
        // above.
        final boolean finalNeedAttackTargetEntity = needAttackTargetEntity;
        // Schedules the next step with elapsed + interval, which skips it when the server has
        // stopped or the caster is no longer alive.
        SLLCore.queueServerWork(interval, ()-> {
            if(serverLevel.m_7654_().m_130010_()) {
                if(!caster.m_6084_()) {return;}
                electricCloud(serverLevel, caster, patchedCaster,  executeOnTarget, finalNeedAttackTargetEntity, executeAttackTargetTime, elapsed + interval, total, interval, cloudRadius, cloudChance, lightningChance, lightningHigh, r, g, b);
            }
        });
    }

    /**
     * Server-only ground impact: a screen shake, then a ring of sparks, then a storm entity, then
     * an explosion particle, all at impactPosition.
     */
    public static void spawnElectroImpact(Vec3 impactPosition, Level level, Player caster,
                                         float shakeRadius, float shakeMagnitude, int shakeDuration, int shakeFadeDuration,
                                         int quakeCount, float quakeSpeed, float quakeAngle, float quakeAreaDamage,
                                         float quakeDamage, float quakeRadius, float quakeInaccuracy,
                                         float impactDamage, float impactHpDamage, float impactSize) {
        if (level.f_46443_) return;

        ScreenShake_Entity.ScreenShake(level, impactPosition, shakeRadius, shakeMagnitude, shakeDuration, shakeFadeDuration);

        for (int i = 0; i < quakeCount; i++) {
            // The sparks fan out at multiples of quakeAngle degrees; with quakeAngle 45 and
            // quakeCount 8 they cover a full circle.
            double angleRad = Math.toRadians(i * quakeAngle);
            double xDir = Math.cos(angleRad);
            double zDir = Math.sin(angleRad);

            Spark_Entity spark = new Spark_Entity(level, caster);
            // Spawns sparks 0.1 above the impact point, and sets position before the throw, the
            // reverse of executeLightningExplosionEntity.
            spark.m_6034_(impactPosition.f_82479_, impactPosition.f_82480_ + 0.1, impactPosition.f_82481_);
            spark.setAreaDamage(quakeAreaDamage);
            spark.setDamage(quakeDamage);
            spark.setAreaRadius(quakeRadius);
            // A small upward part of 0.125 on each horizontal direction gives the sparks a shallow
            // arc.
            spark.m_6686_(xDir, 0.125, zDir, quakeSpeed, quakeInaccuracy);

            level.m_7967_(spark);
        }

        // The lifetime is fixed at -9. impactDamage fills the constructor's area-damage slot and
        // impactHpDamage the on-hit slot, matching the argument order in
        // executeLightningStormEntity.
        level.m_7967_(new Lightning_Storm_Entity(level,
                impactPosition.f_82479_, impactPosition.f_82480_, impactPosition.f_82481_,
                caster.m_146908_(),
                -9, // lifetime
                impactDamage,
                impactHpDamage,
                caster,
                impactSize));

        // Sends the explosion particle with zero velocity to the caster and its trackers.
        AstrapeFunctions.spawnElectricExplosion(caster, LevelPolicy.SERVER, impactPosition, Vec3.f_82478_);
    }
}
