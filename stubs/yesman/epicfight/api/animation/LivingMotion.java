// Stand-in for Epic Fight: a movement state an animation can be bound to.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}
