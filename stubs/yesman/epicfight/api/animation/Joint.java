// Stand-in for Epic Fight: a joint of an armature, at its place in the model at rest.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.Vec3f;

public record Joint(String name, Vec3f restPosition) {
}
