/*
 * Tests effects the server sends to the client: queued tick tasks, four particle packets and each
 * weapon's held-item particles. Server functions or SLLibraryNetwork send the work, and nothing
 * reaches the client until the next host tick; the tests then read the particles the client level
 * recorded and the tasks STCTickTask lists as running. The last test reboots the host into the
 * same game folder for each weapon, so a config file edited between boots is read by the next
 * boot, and it briefly sets the static CataclysmicArsenalMod.IsPOTB flag.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.LightningStormParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;

import host.Host;
import lannerix.cataclysmicarsenal.client.task.ticks.ElectricHelixTask;
import lannerix.cataclysmicarsenal.client.task.ticks.LavaTickedTask;
import lannerix.cataclysmicarsenal.network.STCCircleLightningParticlePacket;
import lannerix.cataclysmicarsenal.network.STCLightningStormParticlePacket;
import lannerix.cataclysmicarsenal.network.STCSpawnRingEffectPacket;
import lannerix.cataclysmicarsenal.network.STCStormParticlePacket;
import lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions;
import lannerix.cataclysmicarsenal.system.functions.CeraunusFunctions;
import lannerix.cataclysmicarsenal.system.functions.TheIncineratorFunctions;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.task.STCTickTask;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

class ServerToClientEffectsTest {

    private static List<Object> particles(Host host, Class<?> type) {
        // Particles are matched by the class of their options, in the order the client added them.
        return host.clientLevel.particles.stream().map(ClientLevel.AddedParticle::options).filter(type::isInstance).map(o -> (Object) o).toList();
    }

    @Test
    void tickTasksRunOnTheClientForTheirLengthThenEnd() {
        Host host = HostFixture.boot();
        AtomicInteger helixDone = new AtomicInteger();
        // Four kinds of work are queued together: a lava tick task, an electric helix whose server
        // callback counts its end, a tick task with an id no task is registered under, and a roar.
        TheIncineratorFunctions.spawnLavaTicked(host.serverPlayer, 0, 64, 0, 8, 3f, 2, false, null);
        AstrapeFunctions.executeElectricHelix(host.serverLevel, new Vec3(0, 64, 0), 5, 3, 4, 1, 3, 0.2, 2, 10, 100, 150, 255, level -> helixDone.incrementAndGet());
        // The unknown id must not keep the other tasks from running or stop the running list from
        // emptying.
        SLLibraryNetwork.sendToAll(new STCTickTask("cataclysmic_arsenal:no_such_task", buf -> buf.writeInt(1), null));
        CeraunusFunctions.executeRoar(host.serverPlayer, 1.5f, 0.1f, 0.2f, 2f);

        // The first tick delivers the work and the tasks start on the client.
        host.tick();
        assertTrue(STCTickTask.running().stream().anyMatch(LavaTickedTask.class::isInstance));
        assertTrue(STCTickTask.running().stream().anyMatch(ElectricHelixTask.class::isInstance));
        assertEquals(1, particles(host, RoarParticleOptions.class).size(), "the roar is one particle and ends at once");
        // The delivery tick plus three makes four ticks, one short of the helix's five, so the
        // callback has not fired yet.
        for (int t = 0; t < 3; t++) host.tick();
        assertEquals(0, helixDone.get());
        // The fifth tick ends the helix and fires the callback exactly once.
        host.tick();
        assertEquals(1, helixDone.get(), "the server callback fires after totalTicks");
        // Three arms a tick over 5 ticks gives 5 x 3 = 15 circle lightning particles.
        assertEquals(5 * 3, particles(host, CircleLightningParticleOptions.class).size(), "three helix arms a tick for its 5 ticks");
        // Ten more ticks outlast every task queued here, so none is left running.
        for (int t = 0; t < 10; t++) host.tick();
        assertTrue(STCTickTask.running().isEmpty());
        // The lava was placed at y 64 and its particle must sit at exactly 64.1.
        assertTrue(host.clientLevel.particles.stream().anyMatch(p -> p.options().toString().equals("minecraft:lava") && p.position().f_82480_ == 64.1), "on top of the ground");
    }

    @Test
    void eachPacketIsDecodedOnTheClientWithItsPlaceAndColour() {
        Host host = HostFixture.boot();
        Vec3 at = new Vec3(3, 65, -2);
        SLLibraryNetwork.sendToAll(new STCCircleLightningParticlePacket(at, new Vec3(4, 66, -2), 10, 20, 30));
        // Three of the packets go to the player and those tracking it, which in this host is the
        // local player; all four carry the same position.
        SLLibraryNetwork.sendToTrackingAndSelf(new STCLightningStormParticlePacket(new Vec3(0, 0.5, 0), at, 3), host.serverPlayer);
        SLLibraryNetwork.sendToTrackingAndSelf(new STCSpawnRingEffectPacket(at, 0.5f, 1f, 40, 50, 60, 0.8f, 12f, 25), host.serverPlayer);
        SLLibraryNetwork.sendToTrackingAndSelf(new STCStormParticlePacket(at, 0.1f, 0.2f, 0.3f, 6f, 1.5f, host.serverPlayer.m_19879_()), host.serverPlayer);
        // Sending only queues the packets; the client sees nothing until the host ticks.
        assertTrue(host.clientLevel.particles.isEmpty(), "delivered on the next tick");
        host.tick();

        List<ClientLevel.AddedParticle> added = host.clientLevel.particles;
        // Exactly four particles, in the order sent, so the indexes below match the packets one to
        // one.
        assertEquals(4, added.size());
        assertTrue(added.stream().allMatch(p -> p.position().equals(at)));
        // The packet carries no 0.1, yet it appears in the decoded options; the second Vec3 sent
        // becomes the particle's speed.
        assertEquals(new CircleLightningParticleOptions(0.1f, 10, 20, 30), added.get(0).options());
        assertEquals(new Vec3(4, 66, -2), added.get(0).speed());
        assertEquals(new LightningStormParticleOptions(3), added.get(1).options());
        // The values are reordered on decoding: 25 comes before the colours, and false and 3,
        // which the packet does not carry, are added.
        assertEquals(new RingParticleOptions(0.5f, 1f, 25, 40, 50, 60, 0.8f, 12f, false, 3), added.get(2).options());
        assertEquals(new StormParticleOptions(0.1f, 0.2f, 0.3f, 6f, 1.5f, host.serverPlayer.m_19879_()), added.get(3).options());
    }

    private static boolean emitted(Host host, String particle) {
        // Matched by the start of the options' text, so a class name or a particle id can both be
        // used as the key.
        return host.clientLevel.particles.stream().anyMatch(p -> p.options().toString().startsWith(particle));
    }

    @Test
    void weaponPayloadsEmitTheirParticlesUnlessTheConfigTurnsThemOff() throws Exception {
        // Each weapon is paired with the text its blade particles start with.
        String[][] weapons = {{"astrape", "SparkTrailParticleOptions"}, {"soul_render", "cataclysm:small_cursed_flame"},
                {"the_incinerator", "minecraft:flame"}, {"meat_shredder", "epicfight:blood"}};
        Host host = HostFixture.boot();
        for (String[] weapon : weapons) {
            // Each weapon gets a fresh boot in the same game folder, so the particles checked are
            // only its own.
            host = Host.boot(host.gameDir);
            host.setBattleMode(true);
            host.localPlayer.m_6858_(true);
            host.give("cataclysm:" + weapon[0]);
            // Sixty ticks of holding the weapon are given for the particles to appear.
            for (int t = 0; t < 60; t++) host.tick();
            assertTrue(emitted(host, weapon[1]), weapon[0]);
            assertFalse(emitted(host, "potb:"), "POTB's particles only with POTB");
        }

        host.give("cataclysm:the_incinerator");
        // The flag is static and shared with every other test, so the finally block puts it back
        // even if ticking throws.
        CataclysmicArsenalMod.IsPOTB = true;
        try {
            for (int t = 0; t < 60; t++) host.tick();
        } finally {
            CataclysmicArsenalMod.IsPOTB = false;
        }
        assertTrue(emitted(host, "potb:fire_particle_wind"));

        // Earlier boots wrote this config file; flipping the setting and rebooting makes the next
        // boot read it.
        Path soulRender = host.gameDir.resolve("config/cataclysmic_arsenal/soul_render.toml");
        Files.writeString(soulRender, Files.readString(soulRender).replace("disableWeaponBladeParticles = false", "disableWeaponBladeParticles = true"));
        host = Host.boot(host.gameDir);
        host.setBattleMode(true);
        host.give("cataclysm:soul_render");
        for (int t = 0; t < 60; t++) host.tick();
        // With the setting on, sixty ticks of holding show no cursed flame.
        assertFalse(emitted(host, "cataclysm:small_cursed_flame"));
    }
}
