package lannerix.cataclysmicarsenal.system.functions;

import com.github.L_Ender.cataclysm.entity.effect.Phantom_Halberd_Entity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Soul Render's phantom halberd strikes: Cataclysm phantom halberds rising in branches, like the
 * arms of a windmill, around the user or around a target.
 */
public class SoulRenderFunctions {

    /**
     * Strikes around the user. The branches are evenly spaced and turn with the game time by
     * turnPerTick (in turns), so calling this every tick sweeps them like a windmill; each branch
     * holds halberdsPerBranch halberds from startDistance outward, distanceStep apart. Each halberd
     * deals the user's attack damage after warmupDelayTicks. Server side only.
     */
    public static void StrikeWindmillHalberd(Level level, LivingEntity user, int branches, int halberdsPerBranch,
                                             double startDistance, double distanceStep, double turnPerTick, int warmupDelayTicks) {
        // Game time times turnPerTick times 360 gives degrees. Example: turnPerTick 0.01 turns
        // 3.6° a tick, which is a full sweep every 100 ticks.
        float turn = (float) (level.m_46467_() * turnPerTick * 360.0);
        strike(level, user, user, user.m_146908_() + turn, branches, halberdsPerBranch, startDistance, distanceStep, 1.0, warmupDelayTicks);
    }

    /**
     * Strikes around the target, the branches facing away from the user; each halberd deals
     * damageFactor of the user's attack damage after warmupDelayTicks. Server side only.
     */
    public static void StrikeWindmillHalberdTarget(Level level, Player user, LivingEntity target, int branches, int halberdsPerBranch,
                                                   double startDistance, double distanceStep, double damageFactor, int warmupDelayTicks) {
        if (target == null) return;
        strike(level, user, target, user.m_146908_(), branches, halberdsPerBranch, startDistance, distanceStep, damageFactor, warmupDelayTicks);
    }

    /**
     * Spawns nothing on the client or when there are zero or fewer branches. Halberds are placed
     * around center but owned by user.
     */
    private static void strike(Level level, LivingEntity user, LivingEntity center, float yaw, int branches, int halberdsPerBranch,
                               double startDistance, double distanceStep, double damageFactor, int warmupDelayTicks) {
        if (level.f_46443_ || branches <= 0) return;
        // Damage is computed once per call from the user's attribute and shared by every halberd.
        float damage = (float) (user.m_21133_(Attributes.f_22281_) * damageFactor);
        for (int branch = 0; branch < branches; branch++) {
            // Branches split the circle evenly. Example: 4 branches sit at yaw, yaw+90, yaw+180
            // and yaw+270.
            float angle = yaw + 360.0F / branches * branch;
            // Uses the same -sin, cos convention as the entity yaw, so branch 0 points where the
            // yaw faces.
            double dirX = -Mth.m_14031_(angle * ((float) Math.PI / 180F));
            double dirZ = Mth.m_14089_(angle * ((float) Math.PI / 180F));
            for (int i = 0; i < halberdsPerBranch; i++) {
                double distance = startDistance + distanceStep * i;
                // Each halberd farther out waits one tick more, so a branch rises outward: with
                // warmup 5, halberds at ticks 5, 6, 7. All spawn at center's height.
                level.m_7967_(new Phantom_Halberd_Entity(level, center.m_20185_() + dirX * distance, center.m_20186_(), center.m_20189_() + dirZ * distance,
                        angle, warmupDelayTicks + i, user, damage));
            }
        }
    }
}
