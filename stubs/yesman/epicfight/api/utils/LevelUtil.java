// Stand-in for Epic Fight: ground-slam helpers; a fracture plays its slam sound (its block debris is a visual, not drawn here).
package yesman.epicfight.api.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.gameasset.EpicFightSounds;

public class LevelUtil {
    /** A shock wave travels through solid blocks. */
    public static boolean canTransferShockWave(Level level, BlockPos pos, BlockState state) { return !state.m_60795_(); }

    public static void circleSlamFracture(Player caster, Level level, Vec3 center, double radius, boolean noSound, boolean noParticle) {
        if (!noSound) level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, EpicFightSounds.GROUND_SLAM.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}
