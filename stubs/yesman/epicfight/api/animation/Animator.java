// Stand-in for Epic Fight: an entity's animator: plays one animation at a time in 0.05 s steps, firing its events and, for attacks, its phases.
package yesman.epicfight.api.animation;

import net.minecraftforge.common.MinecraftForge;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    public final AnimationPlayer animationPlayer = new AnimationPlayer();
    protected final LivingEntityPatch<?> entitypatch;

    public Animator(LivingEntityPatch<?> entitypatch) { this.entitypatch = entitypatch; }

    /**
     * Returns the one player whatever the animation; Epic Fight keeps a player per layer.
     */
    public AnimationPlayer getPlayerFor(DynamicAnimation animation) { return animationPlayer; }

    /**
     * Always an empty pose, unlike Epic Fight, which computes the pose of the playing animation.
     */
    public Pose getPose(float partialTicks) { return new Pose(); }

    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        // transitionTime is ignored and the new animation starts at once, with no blend from the
        // last one as in Epic Fight.
        animationPlayer.animation = animation;
        animationPlayer.elapsedTime = 0;
        animationPlayer.prevElapsedTime = 0;
        animationPlayer.state = -1;
        entitypatch.onAnimationStart(animation);
        tickEvents(animation.get(), 0, 0);
    }

    public void stopPlaying(AssetAccessor<? extends StaticAnimation> animation) {
        if (animationPlayer.animation == animation) playAnimation(Animations.EMPTY_ANIMATION, 0);
    }

    /** One tick: time moves on by 0.05 s times the play speed; a finished animation gives way to none. */
    public void tick() {
        if (animationPlayer.isEmpty()) return;
        StaticAnimation animation = animationPlayer.animation.get();
        float prev = animationPlayer.elapsedTime;
        float speed = entitypatch.getPlaySpeed(animation);
        AnimationProperty.PlaybackSpeedModifier modifier = animation.getProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER);
        if (modifier != null) speed = modifier.modify(animation, entitypatch, speed, prev, prev + 0.05F * speed);
        float now = prev + 0.05F * speed;
        animationPlayer.prevElapsedTime = prev;
        animationPlayer.elapsedTime = now;
        tickEvents(animation, prev, now);
        if (animationPlayer.animation.get() == animation && !animation.isRepeat() && now >= animation.getTotalTime()) {
            playAnimation(Animations.EMPTY_ANIMATION, 0);
        }
    }

    private void tickEvents(StaticAnimation animation, float prev, float now) {
        AssetAccessor<? extends StaticAnimation> accessor = animationPlayer.animation;
        for (AnimationEvent event : animation.getEvents()) {
            event.tick(entitypatch, accessor, prev, now);
            if (animationPlayer.animation != accessor) return;
        }
        if (animation instanceof AttackAnimation attack) {
            int state = attack.getState(now);
            if (state != animationPlayer.state) {
                animationPlayer.state = state;
                entitypatch.onAttackState(attack, state, attack.getPhaseByTime(now));
            }
        }
    }
}
