/*
 * Runs end-to-end tests of the Astrape weapon on a Host that ticks a server and a client together.
 * Each test boots battle mode with the weapon and a saved charge. Small helpers then drive
 * attacks, innate holds, ability keys, rain and falls. The tests check the animation on both
 * sides, the server level's sound log, spawned entities, running tick tasks and the weapon
 * passive's skill data. The charge lives in that passive's data and is mirrored into both players'
 * persistent data under CHARGE, which boot seeds before the passive's first ticks.
 */
package lannerix.cataclysmicarsenal;

import static lannerix.cataclysmicarsenal.capability.epicfight.animations.AstrapeAnimations.*;
import static lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.github.L_Ender.cataclysm.entity.projectile.*;
import com.github.L_Ender.cataclysm.init.ModKeybind;
import host.Host;
import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuLightningSpearEntity;
import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.client.task.ticks.*;
import lannerix.sl.elements.registry.ElementsRegistryEffects;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.library.network.task.STCTickTask;
import lannerix.sl.shaders.client.ClientShaderEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.*;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class AstrapeTest {
    /**
     * Key of the mirrored charge in player persistent data; boot writes it on the server, and
     * tests read it back from both players.
     */
    private static final String CHARGE = "cataclysmic_arsenal.astrape.charge";

    /** Battle mode with the Astrape in hand; the passive takes up the saved charge in its first ticks. */
    private static Host boot(float savedCharge) {
        Host host = HostFixture.boot();
        host.serverPlayer.getPersistentData().m_128350_(CHARGE, savedCharge);
        host.setBattleMode(true);
        host.give("cataclysm:astrape");
        ticks(host, 5);
        return host;
    }

    private static void ticks(Host host, int n) { for (int i = 0; i < n; i++) host.tick(); }

    private static SkillContainer passive(Host host) { return host.serverPatch().getSkill(SkillSlots.WEAPON_PASSIVE); }

    private static float charge(Host host) { return passive(host).getDataManager().getDataValue(ASTRAPE_CHARGE_VALUE.get()); }

    private static boolean armed(Host host) { return passive(host).getDataManager().getDataValue(PLAYER_Y_IMPACT_SKILL.get()); }

    private static PlayerPatch<?> client(Host host) { return EpicFightCapabilities.getPlayerPatch(host.localPlayer); }

    private static void assertPlaying(AnimationManager.AnimationAccessor<?> animation, Host host) {
        // Both sides must report the same accessor, which also proves the animation reached the
        // client.
        assertSame(animation, host.serverPatch().getAnimator().animationPlayer.getRealAnimation());
        assertSame(animation, client(host).getAnimator().animationPlayer.getRealAnimation());
    }

    /**
     * Spawns on the y 64 plane, which fall also measures from; x and z are offsets from the
     * origin, where fall places the players.
     */
    private static LivingEntity spawn(Host host, String type, double x, double z, float health) {
        LivingEntity mob = (LivingEntity) host.spawn("minecraft:" + type, x, 64, z);
        mob.m_21051_(Attributes.f_22276_).m_22100_(health);
        mob.m_21153_(health);
        return mob;
    }

    /**
     * Matches the server level's sound log, whose entries start with the id followed by " @"; that
     * suffix keeps one id from also matching a longer id with the same start.
     */
    private static long sounds(Host host, String id) { return host.serverLevel.sounds.stream().filter(s -> s.startsWith(id + " @")).count(); }

    private static long count(Host host, Class<?> type) { return host.serverLevel.entities().stream().filter(type::isInstance).count(); }

    private static boolean running(Class<?> task) { return STCTickTask.running().stream().anyMatch(task::isInstance); }

    private static void attack(Host host) {
        host.press(PlayerPatch.Input.ATTACK);
        ticks(host, 14);
    }

    /**
     * Press, held ticks, release, then one more tick so the release is processed; holdInnate(host,
     * 15) advances 16 ticks.
     */
    private static void holdInnate(Host host, int held) {
        host.press(PlayerPatch.Input.INNATE_PRESS);
        ticks(host, held);
        host.press(PlayerPatch.Input.INNATE_RELEASE);
        host.tick();
    }

    /** The Cataclysm ability key held a tick, as ClientThreadSkill reads it; with the use key held it picks the next skill. */
    private static void abilityKey(Host host, boolean withUseKey) { abilityKey(host, withUseKey, 1); }

    /** The same, the key held for some ticks: a press acts once. */
    private static void abilityKey(Host host, boolean withUseKey, int held) {
        // The use key goes down before the ability key and up after it, so it is held on every
        // tick the ability key is; both are up before the final tick.
        Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(withUseKey);
        ModKeybind.KEY_ABILITY.m_7249_(true);
        ticks(host, held);
        ModKeybind.KEY_ABILITY.m_7249_(false);
        Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(false);
        host.tick();
    }

    private static void rain(Host host) {
        // Both levels get full rain, so the server's weather checks and the client's view agree.
        host.serverLevel.m_46734_(1.0F);
        host.clientLevel.m_46734_(1.0F);
    }

    private static void fall(Host host, double height) {
        // Both copies of the player move, so neither side keeps the old height; height counts from
        // y 64.
        for (Player player : List.of(host.serverPlayer, host.localPlayer)) player.m_6034_(0, 64 + height, 0);
    }

    @Test
    void holdingTheInnateKeyChargesSlowsTheHolderAndReleasesNefeli() {
        Host host = boot(0);
        Input input = host.localPlayer.f_108618_;
        // Two rounds show that a second hold restarts the slowdown and the sound cycle from the
        // start.
        for (int round = 0; round < 2; round++) {
            host.press(PlayerPatch.Input.INNATE_PRESS);
            float forward = 1;
            for (int t = 0; t < 15; t++) {
                // Full forward and strafe input is put back before every tick, so each reading
                // shows only what the charge takes off.
                input.f_108566_ = input.f_108567_ = 1;
                host.tick();
                assertPlaying(BIKERAVNIA_CHARGING, host);
                assertTrue(t == 0 || input.f_108566_ < forward, "slower as the charge grows");
                forward = input.f_108566_;
            }
            // After 15 ticks the slowdown is 0.8 × 14 / 30 ≈ 0.3733, leaving forward input at
            // about 0.6267.
            assertEquals(1 - 0.8F * 14 / 30, forward, 1e-4);
            host.press(PlayerPatch.Input.INNATE_RELEASE);
            host.tick();
            assertPlaying(NEFELI, host);
            ticks(host, 20);
        }
        assertEquals(List.of("1", "2", "1", "2"), host.serverLevel.sounds.stream().filter(s -> s.contains("five_tick_electricity_"))
                .map(s -> s.replaceAll(".*_(\\d) @.*", "$1")).toList(), "every fifth held tick the next sound, from the first on each hold");
    }

    @Test
    void nefeliStartsTheCloudWhichSpearsTheEntityTheAttackHit() {
        Host host = boot(0);
        LivingEntity zombie = spawn(host, "zombie", 0, 2.5, 100);
        // A cloud whose caster the client does not hold ends at once and frees the slot for the next.
        SLLibraryNetwork.sendToAll(new STCTickTask(TickTaskList.ELECTRIC_CLOUD.toString(), buf -> {
            buf.writeInt(zombie.m_19879_() + 100);
            buf.writeInt(60);
            buf.writeFloat(2);
            for (int i = 0; i < 3; i++) buf.writeInt(255);
            for (int i = 0; i < 3; i++) buf.writeFloat(0.5F);
        }, null));
        host.tick();
        for (int round = 1; round <= 2; round++) {
            // A 15-tick hold falls inside Nefeli's window of 10 to 20 ticks.
            holdInnate(host, 15);
            ticks(host, 3);
            assertEquals(round, sounds(host, "cataclysm:super_lightning_strike"), "the lightning sound at 0.12 s");
            assertTrue(running(ElectricCloudTask.class));
            float health = zombie.m_21223_();
            host.press(PlayerPatch.Input.ATTACK);
            boolean spear = false;
            // The check runs before each tick, so any of the 30 watched ticks with a spear present
            // counts.
            for (int t = 0; t < 30; t++, host.tick()) spear |= count(host, EmuLightningSpearEntity.class) > 0;
            assertTrue(spear);
            assertEquals(health - 1 - 9, zombie.m_21223_(), 1e-4, "the attack's 1, then the spear's 10 within its invulnerable time, only by the 9 more");
        }
    }

    @Test
    void kataigisHelixEndsInAStormOverTheMonstersAround() {
        Host host = boot(0);
        LivingEntity golem = spawn(host, "iron_golem", -8, 0, 20);
        for (int round = 1; round <= 2; round++) {
            // A fresh zombie each round, since the storm kills the one before.
            LivingEntity zombie = spawn(host, "zombie", 0, 20, 20);
            host.press(PlayerPatch.Input.INNATE_PRESS);
            ticks(host, 28);
            assertPlaying(KATAIGIS, host);
            assertEquals(round, sounds(host, "cataclysmic_arsenal:electric_helix"));
            assertTrue(running(ElectricHelixTask.class));
            int t = 0;
            while (sounds(host, "cataclysmic_arsenal:ionized_ambiente_post_electrichelix") < round && t++ < 40) host.tick();
            // t counts ticks after the Kataigis check until the post-helix sound, which must come
            // between the 31st and the 35th.
            assertTrue(t > 30 && t <= 35, "when the helix's 35 ticks end");
            assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_21023_(ElementsRegistryEffects.CONDUCTOR.get()));
            assertTrue(golem.m_21221_().isEmpty(), "not a monster");
            assertEquals(round, sounds(host, "cataclysm:super_lightning_strike"));
            // Two shader effects per round: 2 after the first, 4 after the second.
            assertEquals(2 * round, ClientShaderEffects.shown().size());
            assertTrue(count(host, Spark_Entity.class) >= 20 && running(IonizeEnvironmentTask.class));
            host.tick();
            assertTrue(zombie.m_21224_(), "the storm on it");
        }
    }

    @Test
    void eachHitChargesTheWeaponAndTheAttackSpeedFollows() {
        Host host = boot(0);
        LivingEntity zombie = spawn(host, "zombie", 0, 2.5, 20);
        assertEquals(1.0F, host.serverPatch().getPlaySpeed(Animations.TRIDENT_AUTO1.get()), 1e-4);
        for (int hit = 1; hit <= 2; hit++) {
            attack(host);
            float charge = charge(host);
            // Charge grows by 0.3 per point of damage dealt, so a zombie dropping from 20 to 19
            // gives 0.3.
            assertEquals(0.3F * (20 - zombie.m_21223_()), charge, 1e-4);
            assertEquals(charge, host.serverPlayer.getPersistentData().m_128457_(CHARGE));
            assertEquals(charge, host.localPlayer.getPersistentData().m_128457_(CHARGE));
            // Play speed gains up to 0.35 at full charge; a charge of 0.3 gives 1 + 0.3 / 100 ×
            // 0.35 = 1.00105.
            assertEquals(1 + charge / 100 * 0.35F, host.serverPatch().getPlaySpeed(Animations.TRIDENT_AUTO1.get()), 1e-4);
        }
    }

    @Test
    void everyFourthBasicAttackHitStormsTheTargetAndChainsInRain() {
        Host host = boot(0);
        rain(host);
        LivingEntity target = spawn(host, "zombie", 0, 2.5, 20), kin = spawn(host, "zombie", 3, 5, 20), golem = spawn(host, "iron_golem", -3, 5, 20);
        for (int round = 1; round <= 2; round++) {
            // Three plain hits first; the fourth, below, is the one that storms.
            for (int a = 0; a < 3; a++) attack(host);
            // Kin lose health only on the fourth hit, so before round r it stands at 20 − 1.59 ×
            // (r − 1).
            assertEquals(20 - 1.59F * (round - 1), kin.m_21223_(), 1e-4);
            int particles = host.clientLevel.particles.size();
            attack(host);
            // Round 1 gives 20 − 4 − 2.13 = 13.87; round 2 gives 20 − 8 − 4.26 = 7.74.
            assertEquals(20 - 4 * round - 2.13F * round, target.m_21223_(), 1e-3, "the storm's 3.13 within the 4th hit's invulnerable time, only by the 2.13 more");
            assertEquals(20 - 1.59F * round, kin.m_21223_(), 1e-4, "the same kind nearby");
            // The golem is not the target's kind and takes nothing.
            assertEquals(20, golem.m_21223_());
            assertTrue(host.clientLevel.particles.size() - particles >= 6, "the propagation's arcs");
        }
    }

    @Test
    void aRainDiveArmsTheImpactWhichStrikesOnLandingForFiftyCharge() {
        // 96 charge in rain is enough for a dive, which costs 50.
        Host host = boot(96);
        rain(host);
        LivingEntity golem = spawn(host, "iron_golem", 2, 2, 200);
        for (int round = 0; round < 2; round++) {
            float before = charge(host), health = golem.m_21223_();
            fall(host, 45);
            boolean armed = false;
            // armed must turn true at some tick of the fall and be false again by the end, after
            // the landing strike.
            for (int t = 0; t < 60; t++, host.tick()) armed |= armed(host);
            assertTrue(armed && !armed(host));
            assertTrue(health - golem.m_21223_() >= 10);
            assertEquals(20, host.serverPlayer.m_21223_(), "no fall damage");
            // Every hit on the golem (in rain) charged 0.4 per damage; the impact took 50. Only its 10 lands: the storm and sparks
            // after it do not exceed 10 within the invulnerable time, so 96 + 4 - 50 leaves the 50 the second dive needs.
            assertEquals(before - 50 + 0.4F * (health - golem.m_21223_()), charge(host), 1e-3);
            assertEquals(charge(host), host.localPlayer.getPersistentData().m_128457_(CHARGE));
        }
    }

    @Test
    void theAbilityKeyChoosesAndCastsEikonTachyAndDyna() {
        Host host = boot(100);
        // Held three ticks, this still selects only once. The first, second and third selections
        // lead to Eikon, Tachy and Dyna below.
        abilityKey(host, true, 3);
        for (int round = 1; round <= 2; round++) {
            abilityKey(host, false);
            // Eikon costs 15: 85 after the first cast, 70 after the second.
            assertEquals(100 - 15 * round, charge(host));
            assertTrue(host.serverPlayer.m_36335_().m_41519_(host.serverPlayer.m_21205_().m_41720_()));
            assertPlaying(ASTRAPE_EIKON, host);
            for (int t = 0; t < 40 && sounds(host, "cataclysm:emp_activated") < round; t++) host.tick();
            // 0.026 s is just over half of a 50 ms tick, as slack around the 0.90 s mark.
            assertEquals(0.9F, host.serverPatch().getAnimator().animationPlayer.getElapsedTime(), 0.026F, "the spear at 0.90 s");
            ticks(host, 3);
            assertEquals(round, count(host, Lightning_Spear_Entity.class), "flying from the hand");
            abilityKey(host, false);
            assertEquals(100 - 15 * round, charge(host), "on cooldown");
            // 100 ticks let the cooldown pass before the next round.
            ticks(host, 100);
        }
        double speed = host.serverPlayer.m_21133_(Attributes.f_22279_);
        abilityKey(host, true);
        abilityKey(host, false);
        // From 70, Tachy costs 30 and leaves 40.
        assertEquals(40, charge(host));
        assertEquals(speed * 1.18, host.serverPlayer.m_21133_(Attributes.f_22279_), 1e-6);
        abilityKey(host, true);
        abilityKey(host, false);
        assertEquals(40, charge(host), "Dyna needs 60");
        assertNull(host.serverPlayer.m_21205_().m_41783_(), "no element");
        ticks(host, 1600);
        assertEquals(speed, host.serverPlayer.m_21133_(Attributes.f_22279_), 1e-6, "Tachy's time is over");

        host = boot(100);
        // For i = 0, 1 and 2 the use key is held, giving the same three selections that reached
        // Dyna above; i = 3 casts it, taking 100 down to 40.
        for (int i = 0; i < 4; i++) abilityKey(host, i < 3);
        assertEquals(40, charge(host));
        assertEquals("VOLT", host.serverPlayer.m_21205_().m_41783_().m_128461_("sl.elements.element"));
        ticks(host, 1200);
        assertFalse(host.serverPlayer.m_21205_().m_41783_().m_128441_("sl.elements.element"), "Dyna's time is over");
    }

    @Test
    void theInnateTooltipInBattleMode() {
        PlayerPatch<?> patch = client(boot(0));
        for (int i = 0; i < 2; i++) {
            // Asked twice, the tooltip must come out the same both times.
            assertEquals(List.of("skill.cataclysmic_arsenal.astrape [0]", "skill.cataclysmic_arsenal.astrape.tooltip[§c10, §c4, §c4% of their maximum health, §c20, §c25% of their maximum health]"),
                    patch.getSkill(SkillSlots.WEAPON_INNATE).getSkill().getTooltipOnItem(patch.getOriginal().m_21205_(),
                            EpicFightCapabilities.getItemStackCapability(patch.getOriginal().m_21205_()), patch).stream().map(Component::m_6111_).toList());
        }
    }

    @Test
    void theReleasedChargePicksNefeliFromTenToTwentyElseKataigis() {
        Host host = boot(0);
        // Nefeli's window includes both ends: 9 and 21 give Kataigis, 10 and 20 give Nefeli.
        for (int held : new int[]{9, 10, 20, 21}) {
            holdInnate(host, held);
            assertPlaying(held == 10 || held == 20 ? NEFELI : KATAIGIS, host);
        }
    }

    @Test
    void chargeGrowsMoreInWaterAndRainAndStopsAtAHundred() {
        Host host = boot(0);
        LivingEntity zombie = spawn(host, "zombie", 0, 2.5, 20);
        // A water block where the zombie stands.
        host.serverLevel.setBlock(BlockPos.m_274561_(0, 64, 2), Blocks.f_49990_.m_49966_());
        attack(host);
        // Water raises the rate to 0.5 per damage, and water with rain to 0.6, against 0.3 on dry
        // ground.
        assertEquals(0.5F * (20 - zombie.m_21223_()), charge(host), 1e-4, "in water");
        float health = zombie.m_21223_(), before = charge(host);
        rain(host);
        attack(host);
        assertEquals(before + 0.6F * (health - zombie.m_21223_()), charge(host), 1e-4, "in water and rain");

        // From 99.9 any hit would pass 100, so both the charge and its client mirror stop at 100.
        host = boot(99.9F);
        spawn(host, "zombie", 0, 2.5, 20);
        attack(host);
        assertEquals(100, charge(host));
        assertEquals(100, host.localPlayer.getPersistentData().m_128457_(CHARGE));
    }

    @Test
    void noImpactWithoutRainOrFiftyChargeAndSneakingOrARoofOnLandingCancelsIt() {
        // Four setups, none of which may strike. Setup 0 has no rain and setup 1 has rain but only
        // 40 charge. Setup 2 rains and makes both players sneak once armed. Setup 3 rains and
        // places a block at y 300 over the landing once armed.
        for (int setup = 0; setup < 4; setup++) {
            Host host = boot(setup == 1 ? 40 : 100);
            if (setup > 0) rain(host);
            LivingEntity golem = spawn(host, "iron_golem", 2, 2, 20);
            float before = charge(host);
            fall(host, 40);
            for (int t = 0; t < 60; t++, host.tick()) {
                if (setup == 2 && armed(host)) for (Player player : List.of(host.serverPlayer, host.localPlayer)) player.m_20260_(true);
                if (setup == 3 && armed(host)) host.serverLevel.setBlock(BlockPos.m_274561_(0, 300, 0), Blocks.f_50069_.m_49966_());
            }
            assertEquals(20, golem.m_21223_(), "setup " + setup);
            assertEquals(before, charge(host), "setup " + setup);
            assertFalse(armed(host));
            // The client's lightning_cast flag must stay unset in every setup.
            assertFalse(host.localPlayer.getPersistentData().m_128471_("cataclysmic_arsenal.astrape.lightning_cast"), "setup " + setup);
        }
    }
}
