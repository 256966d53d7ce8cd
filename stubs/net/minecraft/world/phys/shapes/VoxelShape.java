// Stand-in for Minecraft: a block's shape, here empty or the full cube.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class VoxelShape {
    private final boolean full;

    public VoxelShape(boolean full) { this.full = full; }

    public boolean m_83281_() { return !full; }

    public double m_83297_(Direction.Axis axis) { return full ? 1.0 : 0.0; }
}
