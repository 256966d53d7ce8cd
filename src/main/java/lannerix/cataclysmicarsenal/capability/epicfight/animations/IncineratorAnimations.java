/*
 * Builds the two skill animations for The Incinerator. INNER_FLAME plays at 0.9 speed and draws
 * flame-trail particles on the client during two short time windows. It plays a sound on the
 * server at time 0.05. At time 0.57, on both sides, the client bursts particles and fractures the
 * ground at a point found from the animated root joint, and the server spawns a timed lava area.
 * INCINERATE plays a sound on the server at time 0.05 and fires the library's simple ground
 * fracture at 0.55. Both accessors are null until buildIncineratorAnimations runs.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.animations;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;
import lannerix.cataclysmicarsenal.system.functions.TheIncineratorFunctions;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;

public class IncineratorAnimations {
    /**
     * Assigned by buildIncineratorAnimations; both fields are read by whatever plays these skills
     * afterwards.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> INNER_FLAME;
    public static AnimationManager.AnimationAccessor<AttackAnimation> INCINERATE;
    private static final String InnerFlamePath = "biped/the_incinerator/skill/inner_flame";
    private static final String IncineratePath = "biped/the_incinerator/skill/incinerate";

    public static void buildIncineratorAnimations(AnimationManager.AnimationBuilder builder) {
        // The hitting phase has every timing at 0 except recovery at 1, so its hit window is
        // empty. The animation's effects come from events and the play-speed hook rather than from
        // hit detection.
        INNER_FLAME = builder.nextAccessor(InnerFlamePath, accessor -> (AttackAnimation)
                new AttackAnimation(0.15F, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0F, 0.0F ,0.0f, 0.0F, 1f, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null),
                        new AttackAnimation.Phase(InteractionHand.MAIN_HAND, Armatures.BIPED.get().rootJoint, null))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime)
                                ->
                        {
                            // The play-speed modifier is called as the clip advances, so it
                            // doubles as a per-frame hook for particles. Both branches return the
                            // same 0.9, so the speed is the same on either side.
                            if (entitypatch.getOriginal().m_9236_().m_5776_()) {
                                Player player = (Player) entitypatch.getOriginal();

                                // Fase 1: Aparición inicial del fuego
                                if (elapsedTime >= 0.11f && elapsedTime < 0.20f) {
                                    // This fires on every call that lands in the 0.11–0.20 window,
                                    // not once. The next window starts at exactly 0.20, so the two
                                    // windows never overlap.
                                    TheIncineratorFunctions.spawnFlameTrailParticles(player, ParticleTypes.f_123744_);
                                }

                                // Fase 2: Llamas internas salen del cuerpo
                                if (elapsedTime >= 0.20f && elapsedTime < 0.22f) {
                                    TheIncineratorFunctions.spawnFlameTrailParticles(player, ParticleTypes.f_123745_);
                                }
                                return 0.9f;
                            }
                            return 0.9f;
                        })
                        .addEvents(AnimationEvent.InTimeEvent.create(0.05F, (entitypatch, animation, params) -> {
                                            // The event runs on the server only, which is why the
                                            // level can be cast to ServerLevel here.
                                            Player player = (Player) entitypatch.getOriginal();
                                            ServerLevel world = (ServerLevel) player.m_9236_();
                                            // The null first argument means no player is left out
                                            // of hearing the sound. The sound is placed at the
                                            // block containing the player's feet.
                                            world.m_5594_(
                                                    null
                                                    , BlockPos.m_274561_(
                                                            player.m_20185_()
                                                            , player.m_20186_()
                                                            , player.m_20189_()
                                                    )
                                                    ,CataclysmicArsenalRegistrySounds.INNATE_SKILL_INNERFLAME.get()
                                                    ,SoundSource.PLAYERS
                                                    ,1.0f
                                                    , 1.0f
                                            );
                                        }
                                        , AnimationEvent.Side.SERVER)
                                )
                         .addEvents(AnimationEvent.InTimeEvent.create(0.57F,
                                        (entitypatch, animation, params) -> {
                                    // In a BOTH-side event, this branch handles visuals and the
                                    // client-side fracture, and the branch at the bottom handles
                                    // the lava, so each side does its own half.
                                    if (entitypatch.getOriginal().m_9236_().m_5776_()) {
                                        Player player = (Player)entitypatch.getOriginal();
                                        RandomSource random = player.m_9236_().m_213780_();
                                        // The burst is centred 1 block above the feet, roughly at
                                        // body height, and spawns 200 particles within 1.5 blocks.
                                        int particleCount = 200;
                                        double radius = 1.5;
                                        double centerX = player.m_20185_();
                                        double centerY = player.m_20186_() + 1.0;
                                        double centerZ = player.m_20189_();

                                        for (int i = 0; i < particleCount; ++i) {
                                            // Generar un punto aleatorio dentro de la esfera
                                            double theta = random.m_188500_() * 2 * Math.PI;
                                            // Taking phi as the arccos of a uniform value in [-1,
                                            // 1] spreads directions evenly over the sphere.
                                            // Choosing phi uniformly instead would bunch them at
                                            // the poles.
                                            double phi = Math.acos(2 * random.m_188500_() - 1);
                                            double xDir = Math.sin(phi) * Math.cos(theta);
                                            double yDir = Math.cos(phi);
                                            double zDir = Math.sin(phi) * Math.sin(theta);

                                            // Escala el punto para que se ubique dentro del radio de la esfera
                                            double offsetScale = radius * random.m_188500_();
                                            // The distance is scaled linearly, so points gather
                                            // toward the centre. For example, a draw of 0.5 puts
                                            // the particle 0.75 blocks out along its direction.
                                            double offsetX = xDir * offsetScale;
                                            double offsetY = yDir * offsetScale;
                                            double offsetZ = zDir * offsetScale;

                                            // Velocidad de las partículas hacia afuera
                                            double velocityScale = 0.3 + random.m_188500_() * 0.3; // Entre 0.3 y 0.6
                                            // The velocity uses the same unit direction as the
                                            // offset, so each particle moves straight out from the
                                            // centre. A direction of (0, 1, 0) with a draw of 0.5
                                            // gives a speed of (0, 0.45, 0).
                                            double xSpeed = xDir * velocityScale;
                                            double ySpeed = yDir * velocityScale;
                                            double zSpeed = zDir * velocityScale;
                                            // Crear partículas con el movimiento hacia afuera
                                            player.m_9236_().m_7106_(
                                                    ParticleTypes.f_123745_,
                                                    centerX + offsetX,
                                                    centerY + offsetY,
                                                    centerZ + offsetZ,
                                                    xSpeed,
                                                    ySpeed,
                                                    zSpeed
                                            );
                                        }
                                        // This is the local offset on the root joint whose world
                                        // position becomes the fracture's reference point.
                                        Vec3f LocalAnimationCord = new Vec3f(0.0F, -0.2F, -0.0F);
                                        Joint LocalAnimationJoint =  Armatures.BIPED.get().rootJoint;
                                        double FractureRadius = 3.0F;
                                        float AnimationTime = 0.20f;
                                        // The pose is sampled at a fixed time of 0.20 rather than
                                        // at the event's 0.57, so the point follows the joint as
                                        // it stands at 0.20.
                                        Pose pose = entitypatch.getAnimator().getPose(AnimationTime);
                                        Vec3 position = player.m_20182_();
                                        // The joint transform is placed in the world by applying
                                        // the player's position and a 180° turn about Y to the
                                        // entity's model matrix. The result maps model-space
                                        // offsets to world coordinates.
                                        OpenMatrix4f modelTransform = entitypatch.getArmature()
                                                .getBindedTransformFor(pose, LocalAnimationJoint)
                                                .mulFront(
                                                        OpenMatrix4f.createTranslation(
                                                                (float)position.f_82479_
                                                                , (float)position.f_82480_
                                                                , (float)position.f_82481_
                                                        )
                                                        .mulBack(
                                                                OpenMatrix4f.createRotatorDeg(
                                                                        180.0F
                                                                        , Vec3f.Y_AXIS
                                                                )
                                                                .mulBack(entitypatch.getModelMatrix(1.0F))
                                                        )
                                                );
                                        Level level = player.m_9236_();
                                        // weaponEdge is the world point of the (0, -0.2, 0) offset
                                        // on the root joint.
                                        Vec3 weaponEdge = OpenMatrix4f.transform(modelTransform, LocalAnimationCord.toDoubleVector());
                                        // The ray runs from 0.1 above the feet to the joint point
                                        // and tests block colliders only, ignoring fluids. A block
                                        // between the two points therefore stops it before the
                                        // point.
                                        BlockHitResult hitResult = level.m_45547_(
                                                new ClipContext(
                                                        position.m_82520_(0.0, 0.1, 0.0)
                                                        , weaponEdge
                                                        , ClipContext.Block.COLLIDER
                                                        , ClipContext.Fluid.NONE
                                                        , player
                                                )
                                        );

                                        Vec3 slamStartPos;
                                        // On a block hit, the start is moved to the block touching
                                        // the hit face. If that block cannot carry the shock wave,
                                        // the start drops one more block down.
                                        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                                            Direction direction = hitResult.m_82434_();
                                            // Adding the face's unit normal steps one block
                                            // outward. For a hit on the top face of (10, 64, 5),
                                            // the result is (10, 65, 5).
                                            BlockPos collidePos = hitResult.m_82425_().m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
                                            if (!LevelUtil.canTransferShockWave(level, collidePos, level.m_8055_(collidePos))) {
                                                collidePos = collidePos.m_7495_();
                                            }

                                            // Built from integer block coordinates, so the
                                            // fracture starts at the block's corner, not its
                                            // centre.
                                            slamStartPos = new Vec3(collidePos.m_123341_(), collidePos.m_123342_(), collidePos.m_123343_());
                                        } else {
                                            // When nothing is hit, the start is placed one block
                                            // under the joint point, so the slam reaches the
                                            // ground beneath it.
                                            slamStartPos = weaponEdge.m_82492_(0.0, 1.0, 0.0);
                                        }

                                        // The fracture radius is 3 blocks. The two false flags are
                                        // passed through to the library unchanged.
                                        LevelUtil.circleSlamFracture(player, level, slamStartPos, FractureRadius, false, false );


                                    }
                                    // The server-side half spawns the lava area around the
                                    // player's feet. The lava is not tied to the slam point.
                                    if (!entitypatch.getOriginal().m_9236_().m_5776_()) {
                                        Player player = (Player)entitypatch.getOriginal();
                                        // 280 is the lava's lifetime and 4 its radius. The
                                        // trailing 3, true and null are passed unchanged to
                                        // TheIncineratorFunctions.spawnLavaTicked.
                                        int lavaDuration = 280;
                                        float lavaRadius = 4F;
                                        double originX = player.m_20185_();
                                        double originY = player.m_20186_();
                                        double originZ = player.m_20189_();
                                        TheIncineratorFunctions.spawnLavaTicked(player, originX, originY, originZ, lavaDuration, lavaRadius, 3, true, null);
                                    }
                                }, AnimationEvent.Side.BOTH)
                        )
        );
        // INCINERATE has a single phase whose timings are all 0 apart from an unbounded end. Its
        // gameplay effect is the fracture event at 0.55.
        INCINERATE = builder.nextAccessor(IncineratePath, accessor -> (AttackAnimation)
                new AttackAnimation(0.15F, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0F, 0.0F ,0.0f, 0.0F, 0.0f, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CONSTANT_ONE)
                        .addEvents(AnimationEvent.InTimeEvent.create(0.05F, (entitypatch, animation, params) -> {
                                            Player player = (Player) entitypatch.getOriginal();
                                            ServerLevel world = (ServerLevel) player.m_9236_();
                                            // Same sound call as INNER_FLAME's opening event, with
                                            // the incinerate sound instead.
                                            world.m_5594_(
                                                    null
                                                    , BlockPos.m_274561_(
                                                            player.m_20185_()
                                                            , player.m_20186_()
                                                            , player.m_20189_()
                                                    )
                                                    ,CataclysmicArsenalRegistrySounds.PASSIVE_ITEMACTIVE_THE_INCINERATOR_INCINERATE.get()
                                                    ,SoundSource.PLAYERS
                                                    ,1.0f
                                                    , 1.0f
                                            );
                                        }
                                        , AnimationEvent.Side.SERVER)
                        )
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CONSTANT_ONE)
                        .addEvents(AnimationEvent.InTimeEvent.create(0.55F, Animations.ReusableSources.FRACTURE_GROUND_SIMPLE, AnimationEvent.Side.SERVER)
                                        .params(
                                                new Vec3f(0.0F, -0.2F, 0.0F),
                                                Armatures.BIPED.get().rootJoint, // Hueso donde calcular la posición del recurso
                                                2.0D, // (radio)
                                                0.55f // key point
                                        )
                        )
        );
    }
}
