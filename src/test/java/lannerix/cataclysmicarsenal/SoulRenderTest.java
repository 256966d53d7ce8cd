/*
 * Tests the soul render's innate charges, its halberd strikes, its damage and speed bonuses and
 * the cursium armour and curios that feed them. Each test gets a new instance, and so a fresh host
 * holding the weapon in battle mode. The helpers drive that host: tick records every phantom
 * halberd the server level held, so ones that spawn and go between checks still count; wear, curio
 * and ghostSickness set up gear and effects; hit deals one player hit past the invulnerable time;
 * and the client reads check that synced tags agree. Many tests repeat their checks in a second
 * run to show the first leaves nothing behind.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.github.L_Ender.cataclysm.entity.effect.Phantom_Halberd_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModKeybind;

import host.Host;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.SoulRenderAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.sl.shaders.client.ClientShaderEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class SoulRenderTest {
    private static final String TAGS = "cataclysmic_arsenal.soul_render.";
    /**
     * An identity-based set keeps each halberd entity once, however many ticks it was seen for;
     * tests clear it before the window they count.
     */
    private final Set<Entity> halberds = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Built per test instance, so no state carries from one test to the next.
     */
    private final Host host = HostFixture.boot();

    SoulRenderTest() {
        host.setBattleMode(true);
        host.give("cataclysm:soul_render");
        host.tick();
    }

    private static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("cataclysm", id))); }

    /**
     * The item goes on both the server and the local player, and two ticks follow through tick, so
     * halberds seen meanwhile are recorded too.
     */
    private void wear(EquipmentSlot slot, String id) {
        host.serverPlayer.m_8061_(slot, stack(id));
        host.localPlayer.m_8061_(slot, stack(id));
        tick(2);
    }

    private void curio(String slot, int index, ItemStack stack) {
        // Only the server's curios inventory is set; the tests tick afterwards before reading
        // either side.
        CuriosApi.getCuriosInventory(host.serverPlayer).ifPresent(h -> h.getStacksHandler(slot).get().getStacks().setStackInSlot(index, stack));
    }

    /**
     * The effect is removed first so the new duration replaces any old one; a count of 0 or less
     * leaves the player without it.
     */
    private void ghostSickness(int ticks) {
        host.serverPlayer.m_21195_(ModEffect.EFFECTGHOST_SICKNESS.get());
        if (ticks > 0) host.serverPlayer.m_7292_(new MobEffectInstance(ModEffect.EFFECTGHOST_SICKNESS.get(), ticks, 0, false, false));
    }

    /**
     * Max health and health of 1000 keep the golem alive through every hit and halberd in a test.
     */
    private LivingEntity golem(double z) {
        LivingEntity golem = (LivingEntity) host.spawn("minecraft:iron_golem", 0, 64, z);
        golem.m_21051_(Attributes.f_22276_).m_22100_(1000);
        golem.m_21153_(1000);
        return golem;
    }

    /** Ticks, keeping every phantom halberd that stood in the server level. */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            host.tick();
            // Every tick's entities are scanned, since a halberd may last less than the ticks
            // between checks.
            for (Entity e : host.serverLevel.entities()) if (e instanceof Phantom_Halberd_Entity) halberds.add(e);
        }
    }

    private AnimationPlayer playing() { return host.serverPatch().getAnimator().animationPlayer; }

    private int recursivity() {
        return host.serverPatch().getSkill(SkillSlots.WEAPON_PASSIVE).getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.SOUL_RECURSIVITY_LEVEL.get());
    }

    /** Holds the innate key for the ticks, releases it and returns the attack the server plays. */
    private Object charge(int ticks) {
        host.press(PlayerPatch.Input.INNATE_PRESS);
        tick(ticks);
        host.press(PlayerPatch.Input.INNATE_RELEASE);
        tick(1);
        // One tick after the release the server is playing the attack the charge length chose.
        return playing().getRealAnimation();
    }

    /** The player hits the mob for the amount (a hit of its own, whatever hurt came before); returns the damage it took. */
    private float hit(LivingEntity mob, float amount) {
        float before = mob.m_21223_();
        // Zeroing the invulnerable time first makes every call a fresh hit, whatever came just
        // before.
        mob.f_19802_ = 0;
        mob.m_6469_(host.serverPlayer.m_269291_().m_269075_(host.serverPlayer), amount);
        return before - mob.m_21223_();
    }

    private long particles(String type) { return host.clientLevel.particles.stream().filter(p -> p.options().toString().startsWith(type)).count(); }

    /**
     * The " @" after the id keeps an id that is only the start of a longer one, such as wraithfury
     * and wraithfury_count_sound, from matching both.
     */
    private long sounds(String id) { return host.serverLevel.sounds.stream().filter(sound -> sound.startsWith(id + " @")).count(); }

    private boolean clientFlag(String tag) { return host.localPlayer.getPersistentData().m_128471_(TAGS + tag); }

    private int clientInt(String tag) { return host.localPlayer.getPersistentData().m_128451_(TAGS + tag); }

    /**
     * The key is held down for the given ticks and then let go.
     */
    private void chestplateKey(int ticks) {
        ModKeybind.CHESTPLATE_KEY_ABILITY.m_7249_(true);
        tick(ticks);
        ModKeybind.CHESTPLATE_KEY_ABILITY.m_7249_(false);
    }

    @Test
    void innateChargesAndReleasesSoulWrathFieldsOrSurge() {
        // The golem at z 1.2 stands in front of the player, where the surge's halberds reach it.
        LivingEntity golem = golem(1.2);
        for (int run = 1; run <= 2; run++) {
            // Charge lengths 5, 15 and 23 pick wrath, fields and surge in turn, with 40 ticks
            // after each for it to play out.
            assertEquals(SoulRenderAnimations.SOUL_WRATH, charge(5));
            tick(40);
            assertEquals(SoulRenderAnimations.SOUL_FIELDS, charge(15));
            // Sounds are never cleared here, so the count equals the run: one fields ambient sound
            // per charge.
            assertEquals(run, sounds("cataclysmic_arsenal:soul_fields_ambiente"));
            tick(40);
            // Halberds, rings and golem health are all taken just before the surge, so the checks
            // below measure only the surge.
            halberds.clear();
            long rings = particles("RingParticleOptions");
            float health = golem.m_21223_();
            assertEquals(SoulRenderAnimations.SOUL_SURGE, charge(23));
            tick(40);
            rings = particles("RingParticleOptions") - rings;
            assertTrue(rings >= 20, "a ring each tick of the window: " + rings);
            // Halberds exactly one block from the player are the branches around the user: three
            // for each ring.
            assertEquals(3 * rings, halberds.stream().filter(h -> Math.abs(h.m_20182_().m_82554_(host.serverPlayer.m_20182_()) - 1) < 1e-6).count(), "three branches around the user each tick");
            assertTrue(health - golem.m_21223_() > 3 * host.serverPlayer.m_21133_(Attributes.f_22281_), "the halberds hurt the golem in front too");
        }
    }

    @Test
    void aHitStrikesPhantomHalberdsAtTheTarget() {
        LivingEntity golem = golem(2.0);
        for (int run = 1; run <= 2; run++) {
            halberds.clear();
            host.serverLevel.f_46441_.m_188584_(8353); // the next rolls all come out under 0.2
            host.press(PlayerPatch.Input.ATTACK);
            tick(20);
            assertTrue(halberds.size() >= 2, "halberds: " + halberds.size());
            // Every halberd recorded must stand at horizontal distance 1 from the golem.
            for (Entity h : halberds) assertEquals(1.0, Math.hypot(h.m_20185_() - golem.m_20185_(), h.m_20189_() - golem.m_20189_()), 1e-6);
        }
    }

    @Test
    void hitsDealMoreAgainstGlowingTargetsDuringWraithfuryAndWithTheRing() {
        LivingEntity golem = golem(2.0);
        wear(EquipmentSlot.HEAD, "cursium_helmet");
        // The helmet alone adds nothing against a target that is not glowing.
        assertEquals(10.0F, hit(golem, 10), 1e-4, "not glowing");
        golem.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 2000, 0, false, false));
        assertEquals(10.8F, hit(golem, 10), 1e-4);
        wear(EquipmentSlot.CHEST, "cursium_chestplate");
        chestplateKey(3);
        assertEquals(13.3F, hit(golem, 10), 1e-4);
        host.serverPlayer.m_21205_().m_41663_(Enchantments.f_44983_, 4);
        curio("rings", 0, stack("ring_of_grudged"));
        tick(1);
        // The first hit after the ring goes in is not checked; the two after it must both come to
        // 14.6.
        hit(golem, 10); // 0.6 + 2 pieces 0.05 is 0.15 over the cap: (0.15 - 0.05) * 0.8 + 0.05 = 0.13 bonus
        for (int run = 1; run <= 2; run++) assertEquals(14.6F, hit(golem, 10), 1e-4);
    }

    /** A totem in the off hand saves the player from a deadly fall (a fall of its own, past the last one's invulnerable time); Ghost Sickness, which the totem clears, comes back. */
    private void useTotem() {
        // The totem in the off hand takes the deadly fall; health is then set back to 20 so the
        // next call needs another totem.
        host.serverPlayer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42747_));
        host.serverPlayer.f_19802_ = 0;
        host.serverPlayer.m_6469_(host.serverPlayer.m_269291_().m_268989_(), 100);
        host.serverPlayer.m_21153_(20);
        ghostSickness(7200);
        tick(1);
    }

    @Test
    void totemsRaiseTheCountUpToThreeAndItDecays() {
        wear(EquipmentSlot.CHEST, "cursium_chestplate");
        for (int used = 1; used <= 4; used++) {
            useTotem();
            // The fourth totem still leaves 3 on both the client tag and the server skill data.
            assertEquals(Math.min(used, 3), clientInt("totem_count"));
            assertEquals(Math.min(used, 3), recursivity());
        }
        // useTotem already ticked once, so 2398 more makes 2399 ticks since the last totem, one
        // short of the decay.
        tick(2398); // 2400 ticks after the last totem a level decays
        assertEquals(3, recursivity());
        tick(1);
        assertEquals(2, recursivity());
        assertEquals(2, clientInt("totem_count"));
        // The Ghost Sickness bonus fades from 0.25 to 0.10 over 7200 ticks: half left is 0.175, x1.6 at count 2.
        assertEquals(1.28F, attackPlaySpeed(3601), 1e-4);
    }

    /** The speed the next attack plays at (one tick moves it on by 0.05 s times that); Ghost Sickness set first. */
    private float attackPlaySpeed(int ghostSicknessTicks) {
        ghostSickness(ghostSicknessTicks);
        host.press(PlayerPatch.Input.ATTACK);
        host.tick();
        // One tick at normal speed moves elapsed time by 0.05 s, so for example 0.064 s after one
        // tick means a speed of 1.28.
        float speed = playing().getElapsedTime() / 0.05F;
        // Thirty ticks let the attack finish before the next call presses again.
        tick(30);
        return speed;
    }

    @Test
    void ghostSicknessSpeedsAttacksByRecursivityAndMoreWithTheAmulet() {
        wear(EquipmentSlot.CHEST, "cursium_chestplate");
        // Without Ghost Sickness the speed stays 1.0 even with the chestplate on.
        assertEquals(1.0F, attackPlaySpeed(0), 1e-4);
        // 7201 ticks leaves the bonus at its full 0.25, giving 1.25.
        for (int run = 1; run <= 2; run++) assertEquals(1.25F, attackPlaySpeed(7201), 1e-4);
        curio("necklace", 0, stack("berserker_soul_amulet"));
        // Two ticks let the passive see the amulet before the next attack.
        tick(2);
        // The amulet gives a free recursivity level (x1.3) and 0.05 twice.
        for (int run = 1; run <= 2; run++) assertEquals(1.0F + 0.25F * 1.3F + 0.1F, attackPlaySpeed(7201), 1e-4);
        // With the amulet and no sickness only its 0.05 counts: 1.05.
        assertEquals(1.05F, attackPlaySpeed(0), 1e-4);
    }

    @Test
    void cursiumPiecesFireTheirAbilityOncePerCooldown() {
        wear(EquipmentSlot.HEAD, "cursium_helmet");
        wear(EquipmentSlot.FEET, "cursium_boots");
        wear(EquipmentSlot.CHEST, "cursium_chestplate");
        for (int run = 1; run <= 2; run++) {
            host.serverLevel.sounds.clear();
            long rings = particles("RingParticleOptions"), souls = particles("minecraft:soul");
            // Shader effects shown so far, so only this run's new ones are counted.
            int shaders = ClientShaderEffects.shown().size();
            // The helmet's and the boots' own abilities put them on cooldown.
            host.serverPlayer.m_36335_().m_41524_(host.serverPlayer.m_6844_(EquipmentSlot.HEAD).m_41720_(), 100);
            tick(1);
            // The helmet's ability plays the enchantment table sound once on the tick after its
            // cooldown starts.
            assertEquals(1, sounds("minecraft:block.enchantment_table.use"));
            host.serverPlayer.m_36335_().m_41524_(host.serverPlayer.m_6844_(EquipmentSlot.FEET).m_41720_(), 100);
            tick(1);
            // The boots' ability rolls the player backward.
            assertEquals(Animations.BIPED_ROLL_BACKWARD, playing().getRealAnimation());
            chestplateKey(60);
            // 20 - 6 = 14: sixty ticks of holding the key cost the self-damage only once.
            assertEquals(14.0F, host.serverPlayer.m_21223_(), 1e-4, "6 self-damage, once");
            // Sounds were cleared at the start of the run, so each must have played exactly once
            // across all three abilities.
            for (String sound : new String[]{"minecraft:block.enchantment_table.use", "cataclysmic_arsenal:wraithfury", "cataclysmic_arsenal:wraithfury_count_sound", "epicfight:sfx.ground_slam"}) {
                assertEquals(1, sounds(sound), sound);
            }
            assertEquals(rings + 3, particles("RingParticleOptions"));
            assertTrue(particles("minecraft:soul") - souls >= 100, "the radial burst and the spirit task");
            assertEquals(shaders + 2, ClientShaderEffects.shown().size());
            // The buff counts down from 400, and about 58 of its ticks have passed by now, give or
            // take 2.
            assertEquals(400 - 58, clientInt("buff_time"), 2);
            // 2720 ticks run the buff out to 0, and after them the second run fires every ability
            // again.
            tick(2720);
            assertEquals(0, clientInt("buff_time"));
            // Health goes back to 20 so the second run again ends at 14.
            host.serverPlayer.m_21153_(20);
        }
    }

    @Test
    void wraithfuryNeedsEpicFightModeAndLeavesAtLeastOneHealth() {
        wear(EquipmentSlot.CHEST, "cursium_chestplate");
        host.serverPlayer.m_21153_(4);
        // Outside battle mode the key does nothing: the chestplate is not put on cooldown.
        host.setBattleMode(false);
        chestplateKey(3);
        assertFalse(host.serverPlayer.m_36335_().m_41519_(host.serverPlayer.m_6844_(EquipmentSlot.CHEST).m_41720_()));
        host.setBattleMode(true);
        chestplateKey(3);
        assertEquals(1.0F, host.serverPlayer.m_21223_(), 1e-4, "min(6, 4 - 1)");
        // The buff started, and no more than about 10 of its 400 ticks have passed.
        assertTrue(clientInt("buff_time") > 390);
    }

    @Test
    void theCuriosSlotsAreSeenByThePassive() {
        for (int run = 1; run <= 2; run++) {
            curio("necklace", 0, stack("berserker_soul_amulet"));
            curio("rings", 1, stack("ring_of_grudged"));
            tick(1);
            // The amulet tag is set on the server and both flags reach the client.
            assertTrue(host.serverPlayer.getPersistentData().m_128471_(TAGS + "berserk_soul_amulet") && clientFlag("berserk_soul_amulet") && clientFlag("ring_of_grudged"));
            curio("necklace", 0, ItemStack.f_41583_);
            tick(1);
            // Emptying the necklace slot clears only that flag; the ring's stays.
            assertTrue(!clientFlag("berserk_soul_amulet") && clientFlag("ring_of_grudged"));
        }
        host.give("cataclysm:astrape"); // put away, the passive takes its flags off both sides
        tick(1);
        assertFalse(host.serverPlayer.getPersistentData().m_128471_(TAGS + "ring_of_grudged") || clientFlag("ring_of_grudged"));
    }

    @Test
    void theIdleAnimationPlaysAfterTheIdleTime() {
        for (int run = 1; run <= 2; run++) {
            int idle = 0, shaders = ClientShaderEffects.shown().size();
            // The first try comes after 690 idle ticks; a miss (42%) tries again about 100 ticks later.
            for (; playing().getRealAnimation() != SoulRenderAnimations.SOUL_RENDER_IDLE_ONE && idle < 8000; idle++) tick(1);
            assertTrue(idle >= 690 && idle < 8000, "idle ticks: " + idle);
            // The client plays the same idle animation as the server.
            assertEquals(SoulRenderAnimations.SOUL_RENDER_IDLE_ONE, EpicFightCapabilities.getPlayerPatch(host.localPlayer).getAnimator().animationPlayer.getRealAnimation());
            // The idle animation shows exactly one shader effect.
            assertEquals(shaders + 1, ClientShaderEffects.shown().size());
            while (!playing().isEmpty()) tick(1);
        }
    }

    /**
     * A new Soul Render with Sweeping Edge at the level, then a hit whose roll comes out 0.5446: whether it struck. Looked at
     * right after the hit: the halberds strike and go on the next tick, and their hurt, inside the golem's invulnerable time, strikes no new ones.
     */
    private boolean strikes(LivingEntity golem, int sweeping) {
        host.give("cataclysm:soul_render");
        host.serverPlayer.m_21205_().m_41663_(Enchantments.f_44983_, sweeping);
        tick(2);
        host.serverLevel.f_46441_.m_188584_(14368);
        hit(golem, 1);
        // Any halberd in the level right after the hit means the hit struck.
        return host.serverLevel.entities().stream().anyMatch(e -> e instanceof Phantom_Halberd_Entity);
    }

    @Test
    void strikeChanceFollowsSweepingArmourAndRecursivityAndTheRingCapsIt() {
        LivingEntity golem = golem(2.0);
        assertFalse(strikes(golem, 3), "0.5");
        assertTrue(strikes(golem, 4), "0.6");
        wear(EquipmentSlot.CHEST, "cursium_chestplate");
        assertFalse(strikes(golem, 3), "0.5 + a piece, 0.525");
        // Three totems bring recursivity to 3 while the chestplate is worn.
        for (int i = 0; i < 3; i++) useTotem();
        assertTrue(strikes(golem, 3), "recursivity 3 adds 0.05: 0.575");
        assertTrue(strikes(golem, 4), "0.675");
        curio("rings", 0, stack("ring_of_grudged"));
        assertFalse(strikes(golem, 4), "the ring caps 0.675 at 0.5");
    }
}
