/*
 * Tests the meat shredder's attacks and innate skill by booting a host with a set attack damage,
 * spawning mobs in front of the player, pressing inputs and ticking, then checking the server's
 * animation, mob health and position, client particles, recorded sounds and skill data. The
 * helpers all work on the one host: until ticks until a condition holds, playing reads the
 * server's current animation, and blood counts client blood particles at a mob's exact spot. Many
 * checks zero a mob's invulnerable time before a tick so that a cut no larger than the hit before
 * it still lands. Mobs left alive at the end of a run are removed, so each run faces only its own
 * target.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import host.Host;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.ShredderAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.sl.epicfight.model.JointModelCordReader;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.effect.EpicFightMobEffects;

class MeatShredderTest {
    /**
     * Sounds are recorded as "id @ position", so this prefix is joined with the player's position
     * to count only the skill sound played where the player stands.
     */
    private static final String SKILL_SOUND = "cataclysmic_arsenal:shredder_skill @ ";
    /**
     * Counted by prefix alone, so a cut-start sound at any position matches.
     */
    private static final String CUT_START_SOUND = "cataclysm:shredder_start @ ";

    /**
     * The same value is set on the server player and the local player, so damage worked out on
     * either side matches; battle mode and the weapon come first, and one tick lets them take hold
     * before any input.
     */
    private static Host boot(double attackDamage) {
        Host host = HostFixture.boot();
        host.setBattleMode(true);
        host.give("cataclysm:meat_shredder");
        host.serverPlayer.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
        host.localPlayer.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
        host.tick();
        return host;
    }

    /**
     * The spawned entity is cast to LivingEntity, so type must name a living mob; health is set
     * after spawning and may be above or below the mob's usual health.
     */
    private static LivingEntity spawn(Host host, String type, double x, double z, float health) {
        LivingEntity mob = (LivingEntity) host.spawn("minecraft:" + type, x, 64, z);
        mob.m_21153_(health);
        return mob;
    }

    /**
     * The condition is checked before each tick, so nothing is ticked if it already holds; after
     * 400 ticks without it the test fails with "never happened".
     */
    private static void until(Host host, BooleanSupplier done) {
        for (int t = 0; !done.getAsBoolean(); t++) {
            assertTrue(t < 400, "never happened");
            host.tick();
        }
    }

    /**
     * Read on the server side only; the tests compare it by identity with the ShredderAnimations
     * constants.
     */
    private static AssetAccessor<? extends StaticAnimation> playing(Host host) { return host.serverPatch().getAnimator().animationPlayer.getRealAnimation(); }

    /** Blood the client shows at the mob (the blade's own blood drips elsewhere). */
    private static long blood(Host host, LivingEntity mob) {
        // Exact equality on x and z keeps out blood drawn anywhere else; callers take the
        // difference between two counts to get the blood added in between.
        return host.clientLevel.particles.stream().filter(p -> p.options().toString().equals("epicfight:blood") && p.position().f_82479_ == mob.m_20185_() && p.position().f_82481_ == mob.m_20189_()).count();
    }

    private static long count(List<String> sounds, String prefix) { return sounds.stream().filter(s -> s.startsWith(prefix)).count(); }

    @Test
    void impactPushesAndItsFirstHitGetsTheFollowUpOfItsWeightWhichCutsAndHoldsItAtTheBlade() {
        Host host = boot(1.0);
        // The enderman at z 1.5 is the first run's target; the golem off to the side at x -2.5 is
        // a bystander whose x shows whether the impact pushed it.
        LivingEntity enderman = spawn(host, "enderman", 0, 1.5, 20), golem = spawn(host, "iron_golem", -2.5, 0, 20);
        // A plain attack hurts the enderman first, so in the first run the player already has a
        // living target when the innate starts.
        host.press(PlayerPatch.Input.ATTACK);
        until(host, () -> enderman.m_21223_() < 20);
        // The null entry makes the second run spawn a fresh zombie that was never attacked, so the
        // same steps run once with a target and once without.
        for (LivingEntity target : new LivingEntity[]{enderman, null}) {
            LivingEntity mob = target != null ? target : spawn(host, "zombie", 0, 2.5, 20);
            double golemX = golem.m_20185_(), mobZ = mob.m_20189_();
            // Two ticks after the press the impact animation plays on the server, and the player
            // has stun immunity during it.
            host.press(PlayerPatch.Input.INNATE_PRESS);
            host.tick();
            host.tick();
            assertSame(ShredderAnimations.SHREDDER_IMPACT, playing(host));
            assertTrue(host.serverPlayer.m_21023_(EpicFightMobEffects.STUN_IMMUNITY.get()));
            // The push shows one tick later: the golem moves more than 0.1 towards negative x and
            // the mob more than 0.1 away along z.
            host.tick();
            // Only while the player has a living target does the impact push what is around.
            assertEquals(target != null, golem.m_20185_() < golemX - 0.1 && mob.m_20189_() > mobZ + 0.1);
            until(host, () -> playing(host) != ShredderAnimations.SHREDDER_IMPACT);
            assertSame(target != null ? ShredderAnimations.SHREDDER_LATERAL : ShredderAnimations.SHREDDER_VERTICAL, playing(host), "enderman: lateral, zombie (low_weight): vertical");
            // The follow-up pulls the mob back towards the player until its z drops below 2, where
            // the blade holds it.
            until(host, () -> mob.m_20189_() < 2);
            // Up to three ticks, stopping early if the mob dies: each tick must cut it and pin its
            // x and z to a point one unit along negative z from the Tool_R joint, and for the
            // vertical cut also 0.5 below that point.
            for (int t = 0; t < 3 && mob.m_6084_(); t++) {
                float health = mob.m_21223_();
                mob.f_19802_ = 0; // as once the invulnerable time is down: inside it, a cut no larger than the hit before it would not land
                host.tick();
                Vec3 blade = JointModelCordReader.getModelWorldPosition(host.serverPatch(), host.serverPatch().getArmature().searchJointByName("Tool_R"), 0.0F, new Vec3(0, 0, -1));
                assertTrue(mob.m_21223_() < health, "cut each tick");
                assertEquals(blade.f_82479_, mob.m_20185_(), 1e-4);
                assertEquals(blade.f_82481_, mob.m_20189_(), 1e-4);
                if (target == null) assertEquals(blade.f_82480_ - 0.5, mob.m_20186_(), 1e-4);
                assertTrue(blade.f_82481_ > 1, "the blade is in front");
            }
            // Waiting past the end of either follow-up keeps the next run's innate press from
            // landing mid-animation.
            until(host, () -> playing(host) != ShredderAnimations.SHREDDER_VERTICAL && playing(host) != ShredderAnimations.SHREDDER_LATERAL);
            mob.m_146870_(); // alive: the cuts fall in the invulnerable time of the hits before them
        }
        // The two impacts over the runs leave exactly two em_pulse particles on the client.
        assertEquals(2, host.clientLevel.particles.stream().filter(p -> p.options().toString().equals("cataclysm:em_pulse")).count());
    }

    @Test
    void aKillDuringTheVerticalCutGivesBackResourceAndBurstsCutsAround() {
        // 7.9 is the attack damage, so each counted kill adds 7: 7 after the first run and 14
        // after the second.
        Host host = boot(7.9);
        SkillContainer innate = host.serverPatch().getSkill(SkillSlots.WEAPON_INNATE);
        for (int run = 1; run <= 2; run++) {
            LivingEntity zombie = spawn(host, "zombie", 0, 2.5, 20);
            host.press(PlayerPatch.Input.INNATE_PRESS);
            until(host, () -> playing(host) == ShredderAnimations.SHREDDER_VERTICAL);
            zombie.m_21153_(1); // the next cut, in the player's name, kills
            // The list size marks where this kill's particles begin, so the burst count below
            // ignores earlier blood.
            int before = host.clientLevel.particles.size();
            until(host, () -> !zombie.m_6084_());
            assertSame(ShredderAnimations.SHREDDER_VERTICAL, playing(host));
            assertEquals(7 * run, innate.getResource(), "the attack damage, cut to a whole number");
            // The burst shows on the client one tick after the kill.
            host.tick();
            // Only blood at the dead zombie's eye height, within 1e-6, counts as the burst; it
            // must come to between 40 and 49 particles.
            long burst = host.clientLevel.particles.subList(before, host.clientLevel.particles.size()).stream()
                    .filter(p -> p.options().toString().equals("epicfight:blood") && Math.abs(p.position().f_82480_ - zombie.m_20188_()) < 1e-6).count();
            assertTrue(burst >= 40 && burst <= 49, "burst of " + burst);
            // The vertical cut must end before the next run presses the innate again.
            until(host, () -> playing(host) != ShredderAnimations.SHREDDER_VERTICAL);
        }
        // A kill during the lateral cut gives nothing back.
        LivingEntity enderman = spawn(host, "enderman", 0, 2.5, 20);
        host.press(PlayerPatch.Input.INNATE_PRESS);
        until(host, () -> playing(host) == ShredderAnimations.SHREDDER_LATERAL);
        enderman.m_21153_(1);
        until(host, () -> !enderman.m_6084_());
        assertSame(ShredderAnimations.SHREDDER_LATERAL, playing(host));
        // Still 14 from the two vertical kills: the lateral kill added nothing.
        assertEquals(14, innate.getResource());
    }

    @Test
    void aNonLethalImpactHitPlaysTheShredderSoundALethalOneStaysSilent() {
        Host host = boot(1.0);
        // With attack damage 1 the impact hit leaves the two zombies at 20 alive and kills the one
        // at 0.5.
        for (float health : new float[]{20, 20, 0.5F}) {
            LivingEntity zombie = spawn(host, "zombie", 0, 2.5, health);
            // Sounds are cleared each run, so the count below holds only this run's impact.
            host.serverLevel.sounds.clear();
            host.press(PlayerPatch.Input.INNATE_PRESS);
            // The first drop in health is the impact hit itself, still inside SHREDDER_IMPACT.
            until(host, () -> zombie.m_21223_() < health);
            assertSame(ShredderAnimations.SHREDDER_IMPACT, playing(host));
            // 20 is over 1, so the first two runs must hear the skill sound once at the player;
            // the 0.5 run must hear none.
            assertEquals(health > 1 ? 1 : 0, count(host.serverLevel.sounds, SKILL_SOUND + host.serverPlayer.m_20182_()));
            // The next run starts only when nothing plays, so its press starts a fresh impact.
            until(host, () -> host.serverPatch().getAnimator().animationPlayer.isEmpty());
            zombie.m_146870_(); // one at 20 lives: the cuts fall in the invulnerable time of the hits before them
        }
    }

    @Test
    void eachHitOnALivingTargetStartsTwoCutChainsThatHitItAtTheirThirdTick() {
        // With attack damage 8.5, one hit takes a 20-health zombie to 11.5, and one more landed
        // cut of 8.5 / 8.5 takes it to 10.5.
        Host host = boot(8.5);
        // The second run, with a fresh zombie, checks that chains from the first run left nothing
        // to hit it.
        for (int run = 0; run < 2; run++) {
            LivingEntity zombie = spawn(host, "zombie", 0, 2.5, 20);
            host.serverLevel.sounds.clear();
            // Blood already at this spot is the baseline; only the two cut particles must be added
            // to it.
            long blood = blood(host, zombie);
            host.press(PlayerPatch.Input.ATTACK);
            until(host, () -> zombie.m_21223_() < 20);
            // Both chains have started by the tick the hit first shows on the zombie's health.
            assertEquals(2, count(host.serverLevel.sounds, CUT_START_SOUND), "two chains start");
            host.tick();
            // One tick later only the hit has landed: 20 - 8.5 = 11.5.
            assertEquals(11.5F, zombie.m_21223_(), 1e-4);
            zombie.f_19802_ = 0; // as once the hit's invulnerable time is down: the cuts are no larger than the hit
            host.tick();
            // Each chain hits twice in the player's name: 8.5 / 8.5 each, with one cut particle.
            // Only the first lands: the other three are no larger, inside its invulnerable time.
            assertEquals(10.5F, zombie.m_21223_(), 1e-4);
            assertEquals(2, blood(host, zombie) - blood);
            // Ten more ticks let every chain, including any started by the landed cut, run to its
            // end.
            for (int t = 0; t < 10; t++) host.tick(); // the last chains run out
            assertEquals(10.5F, zombie.m_21223_(), 1e-4, "the two chains the landed cut started hit nothing: no chain feeds itself");
            zombie.m_146870_();
        }
    }

    @Test
    void aHitTakesTheAttackSpeedAtRandomBetween015And030UntilTheNextPhaseOrTheRecoveryClearsIt() {
        Host host = boot(1.0);
        // The client's patch is read too, since the chosen speed must reach both sides.
        PlayerPatch<?> client = EpicFightCapabilities.getPlayerPatch(host.localPlayer);
        SkillContainer passive = host.serverPatch().getSkill(SkillSlots.WEAPON_PASSIVE);
        // The base attack speed; a patch's play speed times this gives the speed the hit leaves in
        // effect.
        float attackSpeed = (float) host.serverPlayer.m_21133_(Attributes.f_22283_);
        for (int run = 0; run < 2; run++) {
            LivingEntity zombie = spawn(host, "zombie", 0, 2.5, 20);
            host.press(PlayerPatch.Input.ATTACK);
            // Two ticks after the press the new attack is playing on the server, before it has
            // hit.
            host.tick();
            host.tick();
            StaticAnimation attack = playing(host).get();
            // Each slashControl call ticks once, so every check here also moves the game on by a
            // tick.
            assertFalse(slashControl(host, passive), "the new attack's first phase clears it");
            // Play speed 1.0 means no slowdown is in effect before the hit.
            assertEquals(1.0F, host.serverPatch().getPlaySpeed(attack), 1e-6);
            until(host, () -> zombie.m_21223_() < 20);
            // One tick after the hit the flag is set and the slowed speed holds.
            host.tick();
            assertTrue(slashControl(host, passive));
            for (PlayerPatch<?> side : List.of(host.serverPatch(), client)) {
                // The value is random, so the check is a range: for example play speed 0.2 with
                // base 1.0 gives 0.2, inside 0.15 to 0.30.
                float speed = side.getPlaySpeed(attack) * attackSpeed;
                assertTrue(speed >= 0.15F && speed <= 0.30F, "attack speed " + speed);
            }
            zombie.m_146870_(); // it lives: the cuts, no larger than the hit, fall in its invulnerable time
            // Ten ticks outlast the chains; the flag stays set because only the next phase or the
            // recovery clears it.
            for (int t = 0; t < 10; t++) host.tick(); // no chain is left to hit anything
            assertTrue(slashControl(host, passive));
        }
        // The recovery has ended once the animation player is empty, and by then the flag must be
        // off.
        until(host, () -> host.serverPatch().getAnimator().animationPlayer.isEmpty());
        assertFalse(slashControl(host, passive), "the recovery cleared it");
    }

    /** The flag on the server (skill data) and on the client (the synced tag), which must agree. */
    private static boolean slashControl(Host host, SkillContainer passive) {
        // The server value is read before the tick, and the client tag is compared after it, so
        // each call advances the game by one tick.
        boolean server = passive.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SHREDDER_SLASH_CONTROL.get());
        host.tick();
        assertEquals(server, host.localPlayer.getPersistentData().m_128471_("cataclysmic_arsenal.shredder.slash_control"));
        return server;
    }

    @Test
    void theInnateTooltipShowsTheShredderDamageOfEachPhase() {
        // 13 is the attack damage behind the expected tooltip values.
        Host host = boot(13);
        PlayerPatch<?> client = EpicFightCapabilities.getPlayerPatch(host.localPlayer);
        ItemStack held = host.localPlayer.m_21205_();
        // Two runs check that building the tooltip again gives the same lines.
        for (int run = 0; run < 2; run++) {
            // Each line is cut to start at "shredder_damage" so only the value part is compared: 1
            // / 8.5 rounds to 0.12, 13 x 0.45 = 5.85 over 7.5 is 0.78, and 13 x 0.5 = 6.5 over 6.5
            // is 1.
            List<String> shown = client.getSkill(SkillSlots.WEAPON_INNATE).getSkill().getTooltipOnItem(held, EpicFightCapabilities.getItemStackCapability(held), client).stream()
                    .map(Component::m_6111_).filter(line -> line.contains("shredder_damage")).map(line -> line.substring(line.indexOf("shredder_damage"))).toList();
            // Each phase's damage (13 set to 1, x 0.45, x 0.5) over 8.5, 7.5 and 6.5.
            assertEquals(List.of("shredder_damage[0.12]", "shredder_damage[0.78]", "shredder_damage[1]"), shown);
        }
    }
}
