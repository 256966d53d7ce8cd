// Stand-in for the author's library: client camera moves (an offset and turn that eases in, holds and eases out), recorded, not applied.
package lannerix.sl.library.client.events;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public class CameraControllerEvent {
    /** How a move eases: the share of the way done at a share of its time. */
    public enum CameraInterpolation {
        EASE_OUT, EASE_IN_OUT;

        public float apply(float t) {
            t = Math.max(0.0F, Math.min(1.0F, t));
            return switch (this) {
                case EASE_OUT -> 1.0F - (1.0F - t) * (1.0F - t);
                case EASE_IN_OUT -> t < 0.5F ? 2.0F * t * t : 1.0F - 2.0F * (1.0F - t) * (1.0F - t);
            };
        }
    }

    /** Mods that steer the third-person camera; a conditional move gives way to them. */
    private static final List<String> CAMERA_MODS = List.of("shouldersurfing", "leawind_third_person", "betterthirdperson", "cameraoverhaul");

    /** One camera move as started: times in milliseconds. */
    public record Transition(String id, Vec3 offset, float yaw, float pitch, CameraInterpolation in, int inMs, int holdMs, CameraInterpolation out, int outMs) {
        /** How far the camera is moved at that time after the start, from 0 (not at all) to 1 (the full offset and turn). */
        public float weightAt(long ms) {
            if (ms < 0 || ms >= inMs + holdMs + outMs) return 0.0F;
            if (ms < inMs) return in.apply((float) ms / inMs);
            if (ms < inMs + holdMs) return 1.0F;
            return 1.0F - out.apply((float) (ms - inMs - holdMs) / outMs);
        }
    }

    private static final List<Transition> STARTED = new ArrayList<>();

    /**
     * Starts the move on this client. absolute false (conditional) drops it when a mod that steers
     * the camera is present.
     */
    public static synchronized void startTransition(String id, Vec3 offset, float yaw, float pitch, CameraInterpolation in, int inMs, int holdMs, CameraInterpolation out, int outMs, boolean absolute) {
        if (!absolute && CAMERA_MODS.stream().anyMatch(ModList.get()::isLoaded)) return;
        STARTED.add(new Transition(id, offset, yaw, pitch, in, inMs, holdMs, out, outMs));
    }

    /** The moves started on this client, in order. */
    public static synchronized List<Transition> started() { return List.copyOf(STARTED); }
}
