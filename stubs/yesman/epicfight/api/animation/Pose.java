// Stand-in for Epic Fight: an animation pose (the stand-in has no animated joints, so every pose is the rest pose).
package yesman.epicfight.api.animation;

public class Pose {
}
