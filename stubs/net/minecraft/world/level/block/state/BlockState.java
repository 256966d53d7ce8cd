// Stand-in for Minecraft: a block in the world, solid (a full cube) or not (air).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final boolean solid;

    public BlockState(Block block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public Block m_60734_() { return block; }

    /**
     * Every non-solid state, water too, is air here; in Minecraft only air blocks are.
     */
    public boolean m_60795_() { return !solid; }

    public RenderShape m_60799_() { return solid ? RenderShape.MODEL : RenderShape.INVISIBLE; }

    public boolean m_60783_(Level level, BlockPos pos, Direction face) { return solid; }

    public VoxelShape m_60812_(Level level, BlockPos pos) { return new VoxelShape(solid); }
}
