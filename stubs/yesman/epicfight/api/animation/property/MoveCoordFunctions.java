// Stand-in for Epic Fight: how an action animation moves its entity (root motion, which the stand-in does not apply).
package yesman.epicfight.api.animation.property;

public class MoveCoordFunctions {
    /**
     * These are strings here; Epic Fight's are coordinate functions.
     */
    public static final Object TRACE_TARGET_LOCATION_ROTATION = "trace_target_location_rotation";
    public static final Object LOOK_DEST = "look_dest";
    public static final Object MODEL_COORD = "model_coord";
}
