/*
 * Tests two server functions called directly, without the weapon or any input: the homing
 * lightning spear must reach and hurt a target that keeps moving, and the shredder cut effect must
 * land only on the scheduled ticks its interval allows and stop once its length runs out or the
 * target is dead. Both tests boot a host, spawn a zombie, call the function and tick the host
 * while checking health.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Host;
import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuLightningSpearEntity;
import lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions;
import lannerix.cataclysmicarsenal.system.functions.ShredderFunctions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

class ProjectilesAndQueuedWorkTest {

    @Test
    void homingSpearTurnsToAMovingTargetAndHurtsIt() {
        Host host = HostFixture.boot();
        LivingEntity target = (LivingEntity) host.spawn("minecraft:zombie", 12, 64, 0);
        AstrapeFunctions.executeLightningSpearSimpleHoming(host.serverLevel, new Vec3(0, 65, 0), host.serverPlayer, target, 5f);
        // The spear is found among the level's entities; orElseThrow fails the test if none was
        // spawned.
        EmuLightningSpearEntity spear = (EmuLightningSpearEntity) host.serverLevel.entities().stream().filter(EmuLightningSpearEntity.class::isInstance).findFirst().orElseThrow();
        // The target walks sideways the whole time: aimed where it stood, only homing catches it.
        for (int t = 0; t < 40 && !spear.m_213877_(); t++) {
            target.m_20334_(0, 0, 0.5);
            host.tick();
        }
        assertTrue(spear.m_213877_());
        // The spear's 5 damage takes the zombie from 20 to 15.
        assertEquals(15f, target.m_21223_(), 1e-4);
        assertTrue(target.m_20189_() > 2, "the target had left the spear's first line");
    }

    @Test
    void shredderCutsLandAtTheirTicksAndStopWhenTheTargetDies() {
        Host host = HostFixture.boot();
        // Attack damage 4 with the divisor 2f passed below makes each cut 4 / 2 = 2.
        host.serverPlayer.m_21051_(Attributes.f_22281_).m_22100_(4.0);
        LivingEntity target = (LivingEntity) host.spawn("minecraft:zombie", 2, 64, 0);
        // Ticks 0, 11, 12 and 24 are listed; with an interval of 2 and a length of 26, only 0, 12
        // and 24 cut, each for 2.
        ShredderFunctions.ShredderCutEffect(host.serverLevel, target, host.serverPlayer, 0, 2, 26, new int[]{0, 11, 12, 24}, 2f);
        assertEquals(18f, target.m_21223_(), 1e-4, "tick 0: two cuts of 4 / 2, the second no larger, inside the first's invulnerable time");
        for (int t = 0; t < 11; t++) host.tick();
        assertEquals(18f, target.m_21223_(), 1e-4, "tick 11, past the invulnerable time, is skipped by the interval of 2");
        host.tick();
        assertEquals(16f, target.m_21223_(), 1e-4, "tick 12 cuts");
        for (int t = 0; t < 20; t++) host.tick();
        assertEquals(14f, target.m_21223_(), 1e-4, "tick 24 cuts, then it stops at 26");

        LivingEntity dying = (LivingEntity) host.spawn("minecraft:zombie", -2, 64, 0);
        dying.m_21153_(2f); // the first cut kills: the second, no larger, would fall in its invulnerable time
        ShredderFunctions.ShredderCutEffect(host.serverLevel, dying, host.serverPlayer, 0, 2, 10, new int[]{0, 2, 4}, 2f);
        assertTrue(dying.m_21224_());
        // Twelve ticks cover the rest of the listed ticks and the length of 10; health staying at
        // 0 shows no cut acted on the dead zombie.
        for (int t = 0; t < 12; t++) host.tick();
        assertEquals(0f, dying.m_21223_());
    }
}
