/*
 * Spawns storm particles around a player and schedules a roar tick task on clients. The two
 * particle methods take a LevelPolicy: CLIENT spawns particles straight into the given world, and
 * SERVER sends STCStormParticlePacket instances to the caster and those tracking it. Each branch
 * also checks a flag on the caster's level, so it runs only on the matching side. executeRoar
 * always goes through the network by packing its arguments into an STCTickTask.
 */
package lannerix.cataclysmicarsenal.system.functions;

import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.network.STCStormParticlePacket;
import lannerix.sl.library.execution.policy.LevelPolicy;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.task.STCTickTask;

public class CeraunusFunctions {

    public static void makeWhirlParticle(LevelPolicy type, float r, float g, float b,
                                         float width, float widthRandomFactor,
                                         float height, float heightRandomFactor,
                                         Level world, Player caster) {

        // Each size is width plus nextFloat() times its random factor, so it lies in [width, width
        // + factor); for width 6.0 and factor 0.25 the result is between 6.0 and 6.25.
        Random randoms = ThreadLocalRandom.current();

        // A policy other than CLIENT or SERVER matches neither case and does nothing, as does a
        // policy whose side check fails.
        switch (type) {
            case CLIENT ->
            {
                // Runs only when f_46443_ on the caster's level is true; the particle sits at the
                // caster's position with zero velocity and carries the caster's m_19879_ value.
                if (caster.m_9236_().f_46443_) {
                    world.m_7106_(
                            new StormParticleOptions(r, g, b, width + (randoms.nextFloat() * widthRandomFactor), height + (randoms.nextFloat() * heightRandomFactor), caster.m_19879_()),
                            caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                            0.0, 0.0, 0.0
                    );
                }
            }

            case SERVER ->
            {
                // Runs only when that flag is false; the random sizes are drawn once here, so
                // every receiving client gets the same sizes.
                if (!caster.m_9236_().f_46443_) {
                    SLLibraryNetwork.sendToTrackingAndSelf(
                            new STCStormParticlePacket(caster.m_20318_(0), r, g, b, width + (randoms.nextFloat() * widthRandomFactor), height + (randoms.nextFloat() * heightRandomFactor), caster.m_19879_()),
                            caster
                    );
                }
            }
        }
    }

    public static void executeWhirlpool(LevelPolicy type, int r, int g, int b, Level world, Player caster) {

        Random randoms = ThreadLocalRandom.current();

        switch (type) {
            case CLIENT ->
            {
                // Three particles of decreasing size: widths in [6.0, 6.25), [4.0, 5.2) and [2.0,
                // 2.7), heights in [1.5, 1.95), [1.0, 1.45) and [0.35, 0.8).
                if (caster.m_9236_().f_46443_) {
                    world.m_7106_(
                            new StormParticleOptions(r, g, b, 6.0f + (randoms.nextFloat() * 0.25f), 1.5f + (randoms.nextFloat() * 0.45f), caster.m_19879_()),
                            caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                            0.0, 0.0, 0.0
                    );
                    world.m_7106_(
                            new StormParticleOptions(r, g, b, 4.0f + (randoms.nextFloat() * 1.2f), 1.0f + (randoms.nextFloat() * 0.45f), caster.m_19879_()),
                            caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                            0.0, 0.0, 0.0
                    );
                    world.m_7106_(
                            new StormParticleOptions(r, g, b, 2.0f + (randoms.nextFloat() * 0.7f), 0.35f + (randoms.nextFloat() * 0.45f), caster.m_19879_()),
                            caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                            0.0, 0.0, 0.0
                    );
                }
            }

            case SERVER ->
            {
                if (!caster.m_9236_().f_46443_) {
                    // Same three size ranges as the client branch, sent as three separate packets,
                    // each with its own random width and height.
                    SLLibraryNetwork.sendToTrackingAndSelf(
                            new STCStormParticlePacket(caster.m_20318_(0), r, g, b, 6.0f + (randoms.nextFloat() * 0.25f), 1.5f + (randoms.nextFloat() * 0.45f), caster.m_19879_()),
                            caster
                    );
                    SLLibraryNetwork.sendToTrackingAndSelf(
                            new STCStormParticlePacket(caster.m_20318_(0), r, g, b, 4.0f + (randoms.nextFloat() * 1.2f), 1.0f + (randoms.nextFloat() * 0.45f), caster.m_19879_()),
                            caster
                    );
                    SLLibraryNetwork.sendToTrackingAndSelf(
                            new STCStormParticlePacket(caster.m_20318_(0), r, g, b, 2.0f + (randoms.nextFloat() * 0.7f), 0.35f + (randoms.nextFloat() * 0.45f), caster.m_19879_()),
                            caster
                    );
                }
            }

        }
    }

    /**
     * Unlike the particle methods, takes no policy and makes no side check.
     */
    public static void executeRoar(Player caster, float y, float start, float inc, float end) {
        SLLibraryNetwork.sendToTrackingAndSelf(
                new STCTickTask(
                        TickTaskList.ROAR.toString(),
                        buf -> {
                            // Fields go out as the caster's m_19879_ int, then y, start, inc and
                            // end as floats; whatever decodes the ROAR task has to read them in
                            // this same order.
                            buf.writeInt(caster.m_19879_());
                            buf.writeFloat(y);
                            buf.writeFloat(start);
                            buf.writeFloat(inc);
                            buf.writeFloat(end);
                        },
                        null
                ),
                caster
        );
    }

}
