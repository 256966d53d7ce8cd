/*
 * Registers two biped animations for the Ceraunus passive, a one-shot attack clip and a looping
 * idle clip. The attack clip always plays at 1.75 speed. At time 1.5, on the server, it sets a
 * persistent boolean on the player and sends that boolean to the client. The tag key for that
 * boolean comes from CeraunusPassiveSkill. Both accessor fields stay null until
 * buildCeraunusAnimations has run with the animation builder.
 */
package lannerix.cataclysmicarsenal.capability.epicfight.animations;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import lannerix.cataclysmicarsenal.system.passives.CeraunusPassiveSkill;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

public class CeraunusAnimations {
    private static final String CeraunusAnchorLaunch = "biped/ceraunus/passive/ceraunus_launch";
    private static final String CeraunusAnchorLaunchIdle = "biped/ceraunus/passive/ceraunus_launch_idle";
    public static AnimationManager.AnimationAccessor<AttackAnimation> CERAUNUS_ANCHOR_LAUNCH;
    public static AnimationManager.AnimationAccessor<StaticAnimation> CERAUNUS_ANCHOR_LAUNCH_IDLE;

    public static void buildCeraunusAnimations(AnimationManager.AnimationBuilder builder) {
        // Two phases are given: a hitting phase on the right-hand tool joint, and a main-hand
        // phase on the root joint. Neither phase names a collider. The play-speed lambda ignores
        // all of its inputs and returns 1.75 on every call.
        CERAUNUS_ANCHOR_LAUNCH = builder.nextAccessor(CeraunusAnchorLaunch, accessor -> (AttackAnimation) new AttackAnimation(0.05f, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0f, 0.6f, 1f, 1.4f, 1.6f, Float.MAX_VALUE, Armatures.BIPED.get().toolR, null),
                        new AttackAnimation.Phase(InteractionHand.MAIN_HAND, Armatures.BIPED.get().rootJoint, null))
                .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.5f)
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.75f)
                .addEvents(AnimationEvent.InTimeEvent.create(1.5F, (entitypatch, animation, params) -> {
                    // The event is registered for the server side only, so the patch's entity is
                    // cast to ServerPlayer to reach its persistent data and the sync sender.
                    ServerPlayer caster = (ServerPlayer) entitypatch.getOriginal();
                    CompoundTag casterData = caster.getPersistentData();
                    String allowSpawnTag = CeraunusPassiveSkill.getInternalSkillAnchorSpawned();
                    // Allow the anchor to spawn once the held item is on cooldown
                    if(caster.m_36335_().m_41519_(caster.m_21120_(InteractionHand.MAIN_HAND).m_41720_()) && !casterData.m_128471_(allowSpawnTag)) {
                        // Because the flag is checked first, the tag is written and synced only on
                        // the first pass after it was last false, not on every play.
                        casterData.m_128379_(allowSpawnTag, true);
                        STCFocalTagSyncSender.sendBoolean(caster, allowSpawnTag, true);
                    }
                }, AnimationEvent.Side.SERVER))
        );
        // The true argument makes the idle clip repeat, and 0.1 is its blend time.
        CERAUNUS_ANCHOR_LAUNCH_IDLE = builder.nextAccessor(CeraunusAnchorLaunchIdle, accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
    }

}
