// Stand-in for Epic Fight: ground-slam helpers; the fracture itself is a block-debris visual, not drawn here.
package yesman.epicfight.api.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LevelUtil {
    /** A shock wave travels through solid blocks. */
    public static boolean canTransferShockWave(Level level, BlockPos pos, BlockState state) { return !state.m_60795_(); }

    public static void circleSlamFracture(Player caster, Level level, Vec3 center, double radius, boolean noSound, boolean noParticle) {
    }
}
