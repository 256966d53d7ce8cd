// Stand-in for the author's library: client camera moves (an offset and turn that eases in, holds and eases out); the host has no camera to move.
package lannerix.sl.library.client.events;

import net.minecraft.world.phys.Vec3;

public class CameraControllerEvent {
    /** How a move eases. */
    public enum CameraInterpolation { EASE_OUT, EASE_IN_OUT }

    /** Starts the move on this client; the host has no camera, so nothing moves. */
    public static void startTransition(String id, Vec3 offset, float yaw, float pitch, CameraInterpolation in, int inMs, int holdMs, CameraInterpolation out, int outMs, boolean absolute) {
    }
}
