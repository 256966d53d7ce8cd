// Stand-in for Minecraft: a hit on a block face, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    /**
     * Last argument marks a miss here; in Minecraft it means inside, never a miss.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean miss) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
        this.miss = miss;
    }

    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) { return new BlockHitResult(location, direction, pos, true); }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }

    public Direction m_82434_() { return direction; }

    public BlockPos m_82425_() { return blockPos; }
}
