/*
 * Tests the Ceraunus weapon's skills by driving a simulated host tick by tick. Each test calls
 * boot, which gives the weapon in battle mode and fetches its weapon passive. The helpers then
 * press inputs, hold keys, hit or spawn mobs and switch rain or ocean water on and off. The tests
 * check the results through persistent-data tags, the passive's skill data, item cooldowns,
 * attributes, play speed, and counts of particles, sounds and entities. The skills covered are the
 * innate Abyss, fortune charges, eternity, the whirlpool, the conqueror level, and the anchor,
 * wave and serpent casts.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.StormParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.Wave_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Storm_Serpent_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModKeybind;

import host.Host;
import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuPlayerCeraunusEntity;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.CeraunusAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryDataComponents;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class CeraunusTest {
    /**
     * Prefix for every key the weapon keeps in the player's persistent data; tag() adds it, so
     * callers pass only the rest of the key.
     */
    private static final String TAG = "cataclysmic_arsenal.ceraunus.";
    private Host host;
    /**
     * Weapon passive container that fortune() and conqueror() read; the eternity test fetches it
     * again each time the weapon is given anew.
     */
    private SkillContainer passive;

    private void boot() {
        host = HostFixture.boot();
        host.setBattleMode(true);
        host.give("cataclysm:ceraunus");
        // One tick lets the server set up the weapon passive before it is fetched below.
        ticks(1);
        passive = host.serverPatch().getSkill(SkillSlots.WEAPON_PASSIVE);
    }

    private void ticks(int n) { for (int t = 0; t < n; t++) host.tick(); }

    /** The ability key for a tick (with use held: the next skill type), then a tick for the server. */
    private void ability(boolean withUse) { ability(withUse, 1); }

    /** The ability key held for some ticks (with use held: the next skill type), then a tick for the server. */
    private void ability(boolean withUse, int held) {
        // The use key goes down before the ability key, so the server sees both held together and
        // picks the next skill type instead of casting.
        Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(withUse);
        ModKeybind.KEY_ABILITY.m_7249_(true);
        ticks(held);
        ModKeybind.KEY_ABILITY.m_7249_(false);
        Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(false);
        // Both keys are already released here, so this tick only lets the server act on the press.
        host.tick();
    }

    private int tag(String key) { return host.serverPlayer.getPersistentData().m_128451_(TAG + key); }

    /**
     * Read from the container fetched in boot or after a re-give, so an old container would give
     * old values.
     */
    private int fortune() { return passive.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_FORTUNE_CHARGE.get()); }

    private int conqueror() { return passive.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.CERAUNUS_CONQUEROR_LEVEL.get()); }

    private LivingEntity spawn(String type, double z) { return (LivingEntity) host.spawn("minecraft:" + type, 0, 64, z); }

    /** The player hits the target (healed first, so it lasts) n separate times for 1. */
    private void hits(LivingEntity target, int n) {
        // Healing to full first keeps a long series of 1-damage hits from killing the target.
        target.m_21153_(target.m_21233_());
        for (int i = 0; i < n; i++) {
            // Clearing the invulnerable time before each hit makes all n hits land, so each one
            // counts as a separate player hit for fortune.
            target.f_19802_ = 0;
            target.m_6469_(host.serverPlayer.m_269291_().m_269075_(host.serverPlayer), 1);
        }
    }

    /**
     * True while the held weapon's item is on cooldown; every cast checked here sets that
     * cooldown.
     */
    private boolean onCooldown() { return host.serverPlayer.m_36335_().m_41519_(host.serverPlayer.m_21205_().m_41720_()); }

    /**
     * Counts every particle of that options type drawn on the client so far, so the tests compare
     * differences taken before and after.
     */
    private long count(Class<?> particle) { return host.clientLevel.particles.stream().filter(p -> particle.isInstance(p.options())).count(); }

    /**
     * Matches the id followed by a space, so an id that only starts the same way is not counted.
     */
    private long sounds(String id) { return host.serverLevel.sounds.stream().filter(s -> s.startsWith(id + " ")).count(); }

    private <T> List<T> entities(Class<T> type) { return host.serverLevel.entities().stream().filter(type::isInstance).map(type::cast).toList(); }

    /**
     * Play speed of one greatsword animation, used as a sample for the speed multipliers the tests
     * check.
     */
    private float playSpeed() { return host.serverPatch().getPlaySpeed(Animations.GREATSWORD_AUTO1.get()); }

    private double moveSpeed() { return host.serverPlayer.m_21133_(Attributes.f_22279_); }

    private void rain(boolean on) { host.serverLevel.m_46734_(on ? 1f : 0f); }

    /** An ocean biome, with the player standing in water or not. */
    private void oceanWater(boolean in) {
        // A biome holder tagged as ocean, with a water block (or air) where the player stands,
        // gives the "in ocean water" case without rain.
        host.serverLevel.setBiome(new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("ocean")), new Biome(0.5f, true),
                Set.of(TagKey.m_203882_(Registries.f_256952_, ResourceLocation.parse("minecraft:is_ocean")))));
        host.serverLevel.setBlock(new BlockPos(0, 64, 0), (in ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_());
    }

    @Test
    void abyssWhirlsItsCounterDownAroundTheCasterThenCanBeCastAgain() {
        boot();
        LivingEntity zombie = spawn("zombie", 2.5);
        // The passive's whirlpool waits out a cooldown, so only the Abyss hits.
        host.serverPlayer.getPersistentData().m_128405_(TAG + "fortune.whirlpool.cooldown", 1000);
        float health = 20;
        int charge = 0;
        // The same cast runs twice, first at attack speed 4 and then at 1; health and charge carry
        // over from the first run into the second.
        for (double attackSpeed : new double[]{4.0, 1.0}) {
            host.serverPlayer.m_21051_(Attributes.f_22283_).m_22100_(attackSpeed);
            long particles = count(StormParticleOptions.class);
            host.press(PlayerPatch.Input.INNATE_PRESS);
            ticks(1);
            // The Abyss counter starts at 199 on its first tick and counts down to 0 over the next
            // 199 ticks.
            assertEquals(199, tag("innate_skill.abyss"));
            ticks(199);
            assertEquals(0, tag("innate_skill.abyss"));
            // 10% of attack damage (1) whenever the counter is a multiple of 20 / attack speed; at 4 (every 5 ticks) every other one falls in the zombie's invulnerable time.
            // Each hit that lands is the caster's: a fortune charge (up to 10), 3.5% more damage a charge for the next.
            for (long hit = 200 / Math.max(10, Math.round(20 / attackSpeed)); hit > 0; hit--) health -= 0.1F * (1 + 0.035F * Math.min(charge++, 10));
            assertEquals(health, zombie.m_21223_(), 1e-3);
            assertSame(zombie, host.serverPatch().getTarget(), "the caster's target");
            assertNotNull(zombie.m_21124_(ModEffect.EFFECTWETNESS.get()));
            double radius = zombie.m_20182_().m_82554_(host.serverPlayer.m_20182_());
            assertTrue(radius > 2.5 && radius < 6, "a low_weight zombie orbits: " + radius);
            ticks(6);
            assertFalse(host.serverPlayer.getPersistentData().m_128471_(TAG + "innate_skill.casted"), "it ends");
            // Four storm particles for each of 201 ticks: the 200 ticks of the cast plus the first
            // of the ticks that follow.
            assertEquals(4 * 201, count(StormParticleOptions.class) - particles);
        }
    }

    @Test
    void fortuneGainsAChargeForEachHitAndRaisesDamageWithChargeAndConquerorLevel() {
        boot();
        LivingEntity golem = spawn("iron_golem", 2);
        // Level 0 runs dry; level 1 turns on rain, which sets the conqueror level to 1.
        for (int level = 0; level < 2; level++) {
            rain(level == 1);
            ticks(1);
            float before = golem.m_21223_();
            host.press(PlayerPatch.Input.ATTACK);
            ticks(30);
            assertEquals(level + 1, fortune());
            assertEquals(level + 1, host.localPlayer.getPersistentData().m_128451_(TAG + "fortune"));
            // Worked: at level 0 the charge is 0, so the hit does 1; at level 1 the charge is 1,
            // so the hit does 1 + 0.1 × 0.40 = 1.04.
            assertEquals(1 + level * 0.1F * 0.40F, before - golem.m_21223_(), 1e-4, "charge / 10 of 35% more, +5% a level");
        }
        // Twelve more hits would pass 10 charges, so the count stops at the cap.
        hits(golem, 12);
        assertEquals(10, fortune(), "the cap");
        hits(golem, 1);
        // Rain is still on from the last loop, so at charge 10 the hit does 1 + 1.0 × 0.40 = 1.40.
        assertEquals(1.40F, golem.m_21233_() - golem.m_21223_(), 1e-4);
    }

    @Test
    void eternitySurvivesALethalHitAtFullFortuneHealingMoreInRainOrWater() {
        boot();
        LivingEntity golem = spawn("iron_golem", 30), zombie = spawn("zombie", -2);
        // Heal amounts for each run: dry, rain, and ocean water.
        float[] healing = {4, 6, 8};
        for (int run = 0; run < 3; run++) {
            rain(run == 1);
            if (run == 2) oceanWater(true);
            // Ten hits fill fortune; the whirlpool then starts and takes two charges, which leaves
            // the 8 asserted below.
            hits(golem, 10);
            ticks(1);
            assertEquals(8, fortune(), "full while the whirlpool runs");
            host.serverPlayer.m_21153_(5);
            host.serverPlayer.f_19802_ = 0;
            host.serverPlayer.m_6469_(new DamageSource("mob", zombie, zombie), 50);
            assertEquals(5 + healing[run], host.serverPlayer.m_21223_(), 1e-4);
            // Surviving the lethal hit halves fortune, from 8 to 4.
            assertEquals(4, fortune());
            assertEquals(run + 1, sounds("cataclysm:scylla_roar"));
            ticks(1);
            assertEquals(run + 1, count(RoarParticleOptions.class));
            // Then fortune is capped at 2 (3 without the whirlpool) until the Ceraunus is taken up anew.
            hits(golem, 10);
            assertEquals(2, fortune());
            // Swapping to another item and back lifts the fortune cap, and the passive must be
            // fetched again.
            host.give("cataclysm:void_forge");
            ticks(1);
            host.give("cataclysm:ceraunus");
            ticks(1);
            passive = host.serverPatch().getSkill(SkillSlots.WEAPON_PASSIVE);
        }
        // After the last re-give fortune is not full, so the same 50-damage hit now kills.
        host.serverPlayer.f_19802_ = 0;
        host.serverPlayer.m_6469_(new DamageSource("mob", zombie, zombie), 50);
        assertTrue(host.serverPlayer.m_21224_(), "not at full fortune");
    }

    @Test
    void whirlpoolStartsAtFullFortuneThenWaitsOutItsCooldown() {
        boot();
        LivingEntity zombie = spawn("zombie", 2), golem = spawn("iron_golem", 30);
        // Ten hits fill fortune, so the next tick starts the whirlpool.
        hits(golem, 10);
        for (int run = 1; run <= 2; run++) {
            long particles = count(StormParticleOptions.class);
            ticks(1);
            assertEquals(199, tag("fortune.whirlpool.activated"));
            assertEquals(3600, tag("fortune.whirlpool.cooldown"));
            assertEquals(8, fortune(), "it takes two charges");
            ticks(199);
            assertEquals(0, tag("fortune.whirlpool.activated"));
            assertEquals(20 - 3 * 1.28F * run, zombie.m_21223_(), 1e-3, "15% of attack damage every 20 / 4 ticks, with fortune's bonus at charge 8; every other one falls in the zombie's invulnerable time");
            assertSame(zombie, host.serverPatch().getTarget(), "the caster's target");
            assertNotNull(zombie.m_21124_(ModEffect.EFFECTWETNESS.get()));
            assertEquals(2 * 199, count(StormParticleOptions.class) - particles, "from its second tick");
            // Two hits refill the two charges the whirlpool took; the second run then checks that
            // it starts again with the same counters.
            hits(golem, 2);
            ticks(3600);
            assertEquals(10, fortune());
            assertEquals(0, tag("fortune.whirlpool.activated"), "not before its cooldown is out");
        }
    }

    @Test
    void conquerorLevelComesFromRainAndOceanWaterAndChangesSpeeds() {
        boot();
        double moveSpeed = moveSpeed();
        float play = playSpeed();
        for (int run = 0; run < 2; run++) {
            // Each run goes rain on, rain off, ocean water on, ocean water off, and checks the
            // level drops back to 0 every time.
            rain(true);
            ticks(1);
            assertEquals(1, conqueror());
            assertTrue(ClientScreensTest.hud(host).stream().anyMatch(d -> d.contains("passives/conqueror.png")));
            // Play speed rises by 10% for each conqueror level.
            assertEquals(play * 1.1F, playSpeed(), 1e-5);
            rain(false);
            ticks(1);
            assertEquals(0, conqueror());
            assertTrue(ClientScreensTest.hud(host).stream().anyMatch(d -> d.contains("passives/conqueror_two.png")));
            oceanWater(true);
            ticks(1);
            assertEquals(2, conqueror());
            assertEquals(play * 1.2F, playSpeed(), 1e-5);
            ticks(1);
            // The move speed modifier shows one tick after level 2 is reached.
            assertEquals(moveSpeed * 0.85, moveSpeed(), 1e-6, "a tick later");
            oceanWater(false);
            ticks(2);
            assertEquals(0, conqueror());
            assertEquals(moveSpeed, moveSpeed(), 1e-6);
        }
        oceanWater(true);
        ticks(2);
        // Switching items while in ocean water must remove the lowered move speed.
        host.give("cataclysm:void_forge");
        ticks(1);
        assertEquals(moveSpeed, moveSpeed(), 1e-6, "the swim modifier goes with the skill");
    }

    /** Casts the anchor and ticks until it flies. */
    private EmuPlayerCeraunusEntity throwAnchor() {
        ability(false);
        assertSame(CeraunusAnimations.CERAUNUS_ANCHOR_LAUNCH, host.serverPatch().getAnimator().animationPlayer.getRealAnimation());
        assertTrue(onCooldown());
        // Ticks up to 40 times until the anchor entity exists, since it spawns partway through the
        // launch animation.
        for (int t = 0; t < 40 && entities(EmuPlayerCeraunusEntity.class).isEmpty(); t++) host.tick();
        assertEquals(1, entities(EmuPlayerCeraunusEntity.class).size());
        return entities(EmuPlayerCeraunusEntity.class).get(0);
    }

    private void awaitReturn(EmuPlayerCeraunusEntity anchor) {
        // Ticks up to 80 times until the anchor is removed and the weapon's cooldown has ended.
        for (int t = 0; t < 80 && (!anchor.m_213877_() || onCooldown()); t++) host.tick();
        assertTrue(anchor.m_213877_() && !onCooldown());
    }

    @Test
    void anchorIsThrownFromTheAbilityKeyAndAgainOnceItIsBack() {
        boot();
        // One press with use held picks type 1, the anchor.
        ability(true);
        assertEquals(1, tag("ceraunus_skill"), "the anchor");
        double moveSpeed = moveSpeed();
        for (int run = 0; run < 2; run++) {
            LivingEntity zombie = spawn("zombie", 8);
            host.clientLevel.drawn.clear();
            EmuPlayerCeraunusEntity anchor = throwAnchor();
            // The held weapon records the thrown anchor's UUID, which links the item to its entity
            // in flight.
            assertEquals(anchor.m_20148_(), CataclysmicArsenalRegistryDataComponents.THROWN_ANCHOR_COMPONENT.get(host.serverPlayer.m_21205_()));
            // Setting the synced owner to the player and checking it afterwards shows that the
            // owner is not treated as a grabbed entity.
            anchor.setSyncedOwner(host.serverPlayer);
            ticks(1);
            assertEquals(moveSpeed * 0.7, moveSpeed(), 1e-6, "slower while it flies");
            awaitReturn(anchor);
            assertTrue(host.clientLevel.drawn.stream().anyMatch(draw -> draw.startsWith("cataclysm:textures/entity/ceraunus.png")), "the client draws it in flight");
            // Worked: run 0 hits at charge 0 for 0.75; run 1 hits at the charge won by the first
            // grab, for 0.75 × 1.035.
            assertEquals(20 - 0.75F * (1 + 0.035F * run), zombie.m_21223_(), 1e-4, "grabbed: 75% of attack damage, with fortune");
            assertTrue(zombie.m_20270_(host.serverPlayer) < 2, "and brought back");
            assertSame(host.serverPlayer, anchor.getSyncedOwner(), "the synced owner is no grab");
            assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_21023_(MobEffects.f_19613_), "slowed and weakened on release");
            assertTrue(host.serverPlayer.getPersistentData().m_128471_(TAG + "anchor_release_grab_entity"));
            assertEquals(moveSpeed, moveSpeed(), 1e-6);
            // Each run spawns its own zombie, so the old one is removed.
            zombie.m_146870_();
        }
    }

    @Test
    void attackSpeedDropsWhileTheAnchorFliesAndRisesWithConquerorLevel() {
        boot();
        ability(true);
        float play = playSpeed();
        for (int level = 0; level < 2; level++) {
            rain(level == 1);
            EmuPlayerCeraunusEntity anchor = throwAnchor();
            // Worked: at level 0 the play speed is 0.025 of the base; with rain at level 1 it is
            // 0.025 × 1.1.
            assertEquals(play * 0.1F / 4 * (1 + 0.1F * level), playSpeed(), 1e-5, "0.1 (of 4), then the conqueror bonus");
            awaitReturn(anchor);
            assertEquals(play * (1 + 0.1F * level), playSpeed(), 1e-5);
        }
    }

    @Test
    void wavesRollOutInAFanForOneCharge() {
        boot();
        // Six hits give charge 6; the two presses below pick type 2, the waves.
        hits(spawn("iron_golem", -4), 6);
        ability(true);
        ability(true);
        // Each pair is the charge before the cast and the number of waves it gives: 4 waves at
        // charge 6, then 3 at charge 5.
        for (int[] run : new int[][]{{6, 4}, {5, 3}}) {
            ability(false);
            // Sound counts add up over the whole test, so the second cast brings the total to 2.
            assertEquals(run[1] == 4 ? 1 : 2, sounds("cataclysm:heavy_smash"));
            assertEquals(run[0] - 1, fortune());
            List<Float> yaws = entities(Wave_Entity.class).stream().map(Wave_Entity::m_146908_).sorted().toList();
            assertEquals(run[1], yaws.size(), "two, and one more at charge 3, 6 and 9");
            // The waves fan out 25 degrees apart around yaw 0; for example, 4 waves sit at -37.5,
            // -12.5, 12.5 and 37.5.
            for (int k = 0; k < run[1]; k++) assertEquals(25 * (k - (run[1] - 1) / 2.0), yaws.get(k), 1e-3);
            assertTrue(onCooldown());
            // The cooldown runs out within 160 ticks, and the waves are gone by then.
            ticks(160);
            assertFalse(onCooldown());
            assertTrue(entities(Wave_Entity.class).isEmpty());
        }
    }

    @Test
    void serpentsRiseOnBothSidesForTwoChargesAndStrikeTheTarget() {
        boot();
        LivingEntity golem = spawn("iron_golem", -4);
        // Four hits give charge 4, enough for two serpent casts of two charges each.
        hits(golem, 4);
        // Waits out the golem's invulnerable time from the last hit, so the first strike lands in full.
        ticks(10);
        // Three presses go through anchor and waves to type 3, the serpents.
        for (int i = 0; i < 3; i++) ability(true);
        for (int run = 0; run < 2; run++) {
            float health = golem.m_21223_();
            ability(false);
            List<Storm_Serpent_Entity> serpents = entities(Storm_Serpent_Entity.class);
            // The two serpents rise 6 blocks apart on either side of the player along x.
            assertEquals(Set.of(-6.0, 6.0), Set.of(serpents.get(0).m_20185_(), serpents.get(1).m_20185_()));
            assertTrue(host.clientLevel.particles.stream().anyMatch(p -> p.options() instanceof StormParticleOptions storm && storm.entityId() == serpents.get(0).m_19879_()),
                    "the whirlpool task draws on the serpent's client copy");
            assertTrue(onCooldown());
            ticks(9);
            // 1.25 attack damage, with fortune's bonus at charge 2, then 1; the other serpent strikes 8 ticks later, in the golem's invulnerable time, so it does not land.
            assertEquals(health - 1.25F * (1.07F - 0.035F * run), golem.m_21223_(), 1e-4);
            assertEquals(3 - run, fortune(), "two spent, one won back by the strike that lands");
            // Together with the 9 ticks above, the cooldown ends within 120 ticks.
            ticks(111);
            assertFalse(onCooldown());
        }
    }

    @Test
    void castsNeedTheirTypeTheirChargeAndNoCooldown() {
        boot();
        // With no type picked, the ability key casts nothing.
        ability(false);
        assertFalse(onCooldown(), "no type picked yet");
        // Each press is held for three ticks and picks the next type once.
        for (int type : new int[]{1, 2, 3, 1, 2}) {
            ability(true, 3);
            assertEquals(type, tag("ceraunus_skill"));
        }
        ability(false);
        assertFalse(onCooldown(), "waves need a charge");
        // One hit gives one charge; the press below moves to the serpents, which need two.
        hits(spawn("iron_golem", -4), 1);
        ability(true);
        ability(false);
        assertTrue(entities(Storm_Serpent_Entity.class).isEmpty(), "serpents need two");
        // A 20-tick cooldown is set by hand; the next press moves from serpents to the anchor,
        // which then has to wait for it.
        host.serverPlayer.m_36335_().m_41524_(host.serverPlayer.m_21205_().m_41720_(), 20);
        ability(true);
        ability(false);
        assertTrue(host.serverPatch().getAnimator().animationPlayer.isEmpty(), "no anchor on cooldown");
    }
}
