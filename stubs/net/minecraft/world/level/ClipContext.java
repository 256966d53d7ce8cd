// Stand-in for Minecraft: a ray from one point to another, for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }

    private final Vec3 from, to;

    /**
     * Block, fluid and entity are ignored, unlike Minecraft.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 m_45702_() { return from; }

    public Vec3 m_45693_() { return to; }
}
