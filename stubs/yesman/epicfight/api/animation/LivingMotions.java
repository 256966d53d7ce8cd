// Stand-in for Epic Fight: the movement states.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    IDLE, WALK, RUN, CHASE, SWIM, BLOCK, JUMP, KNEEL, SNEAK, FLY, CREATIVE_FLY, CREATIVE_IDLE
}
