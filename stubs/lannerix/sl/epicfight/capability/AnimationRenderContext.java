// Stand-in for the author's library: the Epic Fight entity patch being rendered right now (set around each patched entity's render).
package lannerix.sl.epicfight.capability;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationRenderContext {
    private static LivingEntityPatch<?> current;

    /** The patch whose entity is being rendered, or null outside a render. */
    public static LivingEntityPatch<?> getCurrentEntityPatch() { return current; }

    /** Runs the render with the patch as the current one. */
    public static void render(LivingEntityPatch<?> patch, Runnable render) {
        LivingEntityPatch<?> outer = current;
        current = patch;
        try {
            render.run();
        } finally {
            current = outer;
        }
    }
}
