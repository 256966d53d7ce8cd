/*
 * Drives The Incinerator through a booted host with battle mode on and checks its heat rules end
 * to end. Heat is kept in the player's persistent data under the TAG prefix, and the tests read
 * and seed it there. A damage listener fills DEALT, which hit clears and reads, so tests can
 * compare dealt damage with heat gained. Each scenario is run twice where it can be, to show the
 * effect repeats after its cooldown, duration or landing. Helpers press keys for a set number of
 * ticks, since key state is shared and would otherwise leak into later ticks.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.github.L_Ender.cataclysm.entity.effect.Flame_Strike_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModKeybind;
import host.Host;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.IncineratorAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;
import lannerix.cataclysmicarsenal.system.functions.TheIncineratorFunctions;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;
import yesman.epicfight.skill.*;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class TheIncineratorTest {
    /**
     * Prefix of the persistent-data keys for heat, impulse_count, incinerate_imbued and
     * morning_star_allow_cast.
     */
    private static final String TAG = "cataclysmic_arsenal.the_incinerator.";
    /** The damage the player deals, hit by hit. */
    private static final List<Float> DEALT = new ArrayList<>();

    static {
        // The listener is registered once for the whole class and records every hit whose source's
        // m_7639_ is a ServerPlayer, including hits from earlier tests, which is why hit and the
        // morning-star test clear DEALT first.
        MinecraftForge.EVENT_BUS.addListener(LivingDamageEvent.class, e -> { if (e.getSource().m_7639_() instanceof ServerPlayer) DEALT.add(e.getAmount()); });
    }

    /** The Incinerator in hand in battle mode, the armour on; its passive reads the player's saved heat as it starts. */
    private static Host incinerator(float savedHeat, String... armour) {
        Host host = HostFixture.boot();
        // Key mappings are static, so a key left held by an earlier test would fire an ability on
        // the first tick here.
        for (KeyMapping key : List.of(ModKeybind.KEY_ABILITY, ModKeybind.HELMET_KEY_ABILITY, ModKeybind.CHESTPLATE_KEY_ABILITY)) key.m_7249_(false);
        host.setBattleMode(true);
        for (String id : armour) {
            // Armour goes on both the server and the local player so that server logic and
            // client-side checks see the same pieces.
            for (Player player : List.of(host.serverPlayer, host.localPlayer)) player.m_8061_(((ArmorItem) item(id)).m_40402_(), new ItemStack(item(id)));
        }
        // The heat is saved before the weapon is given, because the passive reads it only as it
        // starts.
        host.serverPlayer.getPersistentData().m_128350_(TAG + "heat", savedHeat);
        host.give("cataclysm:the_incinerator");
        // One tick lets the passive start and pick up the saved heat.
        host.tick();
        return host;
    }

    /** Takes the weapon up anew with that heat saved. */
    private static void reheat(Host host, float savedHeat) {
        // Switching to Astrape first makes the next give a fresh pick-up, so the passive reads the
        // newly saved heat.
        host.give("cataclysm:astrape");
        host.tick();
        host.serverPlayer.getPersistentData().m_128350_(TAG + "heat", savedHeat);
        host.give("cataclysm:the_incinerator");
        host.tick();
    }

    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)); }

    private static float heat(Host host) { return host.serverPlayer.getPersistentData().m_128457_(TAG + "heat"); }

    private static void ticks(Host host, int n) { for (int t = 0; t < n; t++) host.tick(); }

    private static void until(Host host, BooleanSupplier done) {
        // Gives up after 2000 ticks, then the assertion fails, so a condition that never holds
        // cannot hang the test.
        for (int t = 0; t < 2000 && !done.getAsBoolean(); t++) host.tick();
        assertTrue(done.getAsBoolean());
    }

    private static void tap(Host host, KeyMapping key) {
        // Held for two ticks and then released, so the ability sees a single press.
        key.m_7249_(true);
        ticks(host, 2);
        key.m_7249_(false);
    }

    private static LivingEntity zombie(Host host, double x, double z) { return (LivingEntity) host.spawn("minecraft:zombie", x, 64, z); }

    /** One combo attack on what stands in front: the damage it dealt. */
    private static float hit(Host host) {
        // Clearing first makes get(0) the first hit of this attack; if nothing is struck within 30
        // ticks, get(0) throws.
        DEALT.clear();
        host.press(PlayerPatch.Input.ATTACK);
        ticks(host, 30);
        return DEALT.get(0);
    }

    private static void wearGrips(Host host) {
        // Puts Blazing Grips in slot 0 of the Curios "hands" handler; the tick lets the weapon
        // notice them.
        CuriosApi.getCuriosInventory(host.serverPlayer).ifPresent(h -> h.getStacksHandler("hands").get().getStacks().setStackInSlot(0, new ItemStack(item("cataclysm:blazing_grips"))));
        host.tick();
    }

    private static void glide(Host host, double y, float pitch) {
        for (Player player : List.of(host.serverPlayer, host.localPlayer)) {
            // Both players are moved so that the client and server agree on the height the descent
            // is measured from.
            player.m_6034_(0, y, 0);
            player.m_146926_(pitch);
            player.m_36320_();
        }
    }

    @Test
    void innerFlamePlaysWithItsSoundLavaAndTrailAndBurnsForTheSkillsDuration() {
        Host host = incinerator(0);
        SkillContainer innate = host.serverPatch().getSkill(SkillSlots.WEAPON_INNATE);
        MobEffect innerFlame = CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get();
        // The second run shows that Inner Flame can be cast again after the first one has ended.
        for (int run = 0; run < 2; run++) {
            host.serverLevel.sounds.clear();
            host.clientLevel.particles.clear();
            host.press(PlayerPatch.Input.INNATE_PRESS);
            ticks(host, 2);
            assertSame(IncineratorAnimations.INNER_FLAME.get(), host.serverPatch().getAnimator().animationPlayer.getRealAnimation().get());
            // The effect's remaining time must match the skill's remaining duration, give or take
            // one tick.
            assertEquals(innate.getRemainDuration(), host.serverPlayer.m_21124_(innerFlame).m_19557_(), 1);
            ticks(host, 30);
            assertTrue(host.serverLevel.sounds.get(0).startsWith("cataclysmic_arsenal:inner_flame @"));
            Set<String> particles = host.clientLevel.particles.stream().map(p -> p.options().toString()).collect(Collectors.toSet());
            assertTrue(particles.containsAll(Set.of("minecraft:flame", "minecraft:soul_fire_flame", "cataclysm:soul_lava")), particles.toString());
            // After the skill's default duration, both the skill and the effect must be over.
            ticks(host, Skill.DEFAULT_DURATION);
            assertFalse(innate.isActivated() || host.serverPlayer.m_21023_(innerFlame));
        }
    }

    @Test
    void lavaRunsItsEndWorkOnceAfterItsDuration() {
        Host host = incinerator(0);
        int[] ended = {0};
        // The test asserts that the end callback has not run after 7 ticks and has run exactly
        // once after 17.
        TheIncineratorFunctions.spawnLavaTicked(host.serverPlayer, 0, 64, 0, 8, 3f, 2, false, level -> ended[0]++);
        ticks(host, 7);
        assertEquals(0, ended[0], "not while it burns");
        ticks(host, 10);
        assertEquals(1, ended[0]);
    }

    @Test
    void eachHitAddsHeatFromItsDamage() {
        Host host = incinerator(0);
        zombie(host, 0, 2.5);
        for (int run = 0; run < 2; run++) {
            float before = heat(host);
            // Gain per hit is damage × 0.1 × 0.6; for example, a 10-damage hit adds 0.6 heat.
            assertEquals(before + hit(host) * 0.1F * 0.6F, heat(host), 1e-5);
            // Checks that the heat was also written to the client player's data.
            assertEquals(heat(host), host.localPlayer.getPersistentData().m_128457_(TAG + "heat"), "the client knows it");
        }
    }

    @Test
    void heatRaisesTheDamageAndTheWeaponSlowsItsHolder() {
        Host host = incinerator(0);
        zombie(host, 0, 2.5);
        float plain = hit(host);
        reheat(host, 100);
        // At 100 heat a hit deals 1.2 times the damage it deals at 0 heat.
        for (int run = 0; run < 2; run++) assertEquals(plain * 1.2F, hit(host), 1e-3);
        // With the weapon held the attribute reads 0.08; after switching to Astrape it is back to
        // 0.1.
        assertEquals(0.08, host.serverPlayer.m_21133_(Attributes.f_22279_), 1e-6);
        host.give("cataclysm:astrape");
        host.tick();
        assertEquals(0.1, host.serverPlayer.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void theHelmetsCastSendsAVolleyAtTheNextTarget() {
        // Starting at 50 heat leaves enough for the volley's cost of 15.
        Host host = incinerator(50, "cataclysm:ignitium_helmet");
        LivingEntity target = zombie(host, 0, 2.5);
        for (int run = 0; run < 2; run++) {
            tap(host, ModKeybind.HELMET_KEY_ABILITY);
            assertTrue(host.serverPlayer.m_36335_().m_41519_(item("cataclysm:ignitium_helmet")));
            assertTrue(target.m_21023_(ModEffect.EFFECTBLAZING_BRAND.get()));
            float before = heat(host);
            host.press(PlayerPatch.Input.ATTACK);
            ticks(host, 12);
            // The tolerance of 0.5 allows for the heat the triggering attack itself adds.
            assertEquals(before - 15, heat(host), 0.5);
            assertEquals(1, host.serverLevel.entities().stream().filter(Ignis_Fireball_Entity.class::isInstance).count());
            // The mark that the helmet puts on the target leaves the target with an effect of
            // amplifier 5 after the volley.
            assertEquals(5, target.m_21124_(MobEffects.f_19597_).m_19564_());
            float health = target.m_21223_();
            ticks(host, 60);
            assertTrue(target.m_21223_() <= health - 6, "the fireball struck");
            // Lets 1250 ticks pass before the second run casts again.
            ticks(host, 1250);
        }
    }

    @Test
    void incinerateStrikesTheTargetsAroundAndSixArmTheIgnisImbue() {
        Host host = incinerator(100);
        for (int run = 0; run < 2; run++) {
            // Six zombies in a row at z = 4, with x running from -2.5 to 2.5.
            for (int i = 0; i < 6; i++) zombie(host, i - 2.5, 4);
            // The ability key is held while USE is pressed; the key is released only after the
            // tick that handles the press.
            ModKeybind.KEY_ABILITY.m_7249_(true);
            host.tick();
            host.press(PlayerPatch.Input.USE);
            host.tick();
            ModKeybind.KEY_ABILITY.m_7249_(false);
            assertSame(IncineratorAnimations.INCINERATE.get(), host.serverPatch().getAnimator().animationPlayer.getRealAnimation().get());
            // The cast spends 60 heat, taking 100 down to 40.
            assertEquals(40, heat(host));
            assertTrue(host.serverPlayer.m_36335_().m_41519_(item("cataclysm:the_incinerator")));
            ticks(host, 13);
            // Seven strikes: one on each of the six zombies and one on the holder.
            assertEquals(7, host.serverLevel.entities().stream().filter(Flame_Strike_Entity.class::isInstance).count(), "one on each target and one on the holder");
            // The strikes overlap, but only one lands per invulnerable time: the six outlive them, and the next run brings its own.
            host.serverLevel.entities().stream().filter(Mob.class::isInstance).forEach(Entity::m_146870_);
            // The zombies are cleared, and the next run spawns six of its own.
            assertTrue(host.serverPlayer.getPersistentData().m_128471_(TAG + "incinerate_imbued"));
            assertEquals("IGNIS", host.serverPlayer.m_21205_().m_41783_().m_128461_("sl.elements.element"));
            ticks(host, 1350);
            // The element tag is gone 1350 ticks later.
            assertFalse(host.serverPlayer.m_21205_().m_41783_().m_128441_("sl.elements.element"), "the imbue ran out");
            // Heat is set back to 100 for the second run, because the cast left 40.
            reheat(host, 100);
        }
    }

    @Test
    void elytraBoostsSpendHeatUpToThreeChargesThenRecover() {
        Host host = incinerator(60, "cataclysm:ignitium_elytra_chestplate");
        // 3200 ticks pass before the first boost.
        ticks(host, 3200);
        for (int run = 0; run < 2; run++) {
            glide(host, 120, 0);
            for (int boost = 1; boost <= 4; boost++) {
                double speed = host.serverPlayer.m_20184_().horizontalDistance();
                tap(host, ModKeybind.CHESTPLATE_KEY_ABILITY);
                int used = Math.min(boost, 3);
                // Each boost costs 5 heat and the count carries across runs; in run 1, boost 2
                // gives 60 - 5 × (3 + 2) = 35. A fourth boost in a run costs nothing.
                assertEquals(60 - 5 * (3 * run + used), heat(host));
                assertEquals(3 - used, host.serverPlayer.getPersistentData().m_128451_(TAG + "impulse_count"));
                // Only the first three boosts raise horizontal speed by more than 1.
                assertEquals(boost <= 3, host.serverPlayer.m_20184_().horizontalDistance() > speed + 1, "pushed on");
                ticks(host, 80);
            }
            until(host, host.serverPlayer::m_20096_);
            host.tick();
            // On landing the charge count is back to 3 and the chestplate is on cooldown.
            assertEquals(3, host.serverPlayer.getPersistentData().m_128451_(TAG + "impulse_count"));
            assertTrue(host.serverPlayer.m_36335_().m_41519_(item("cataclysm:ignitium_elytra_chestplate")), "they recover on its cooldown");
            // Full health after the fall shows the holder took no damage.
            assertEquals(20, host.serverPlayer.m_21223_());
            ticks(host, 3200);
        }
    }

    @Test
    void morningStarLandsAfterAHundredBlockDescent() {
        Host host = incinerator(100, "cataclysm:ignitium_elytra_chestplate");
        wearGrips(host);
        ticks(host, 3200);
        for (int run = 0; run < 2; run++) {
            List<LivingEntity> around = List.of(zombie(host, 0, 3), zombie(host, 5, 0), zombie(host, -5, -5), zombie(host, 0, -10));
            // At 400 with pitch 90 the player falls straight down, so the 100-block descent can be
            // measured against 400.
            glide(host, 400, 90);
            tap(host, ModKeybind.CHESTPLATE_KEY_ABILITY);
            until(host, () -> host.localPlayer.getPersistentData().m_128471_(TAG + "morning_star_allow_cast"));
            // The cast is allowed only after a drop of at least 100 blocks.
            assertTrue(400 - host.serverPlayer.m_20186_() >= 100);
            float heat = heat(host);
            DEALT.clear();
            tap(host, ModKeybind.KEY_ABILITY);
            until(host, host.serverPlayer::m_20096_);
            host.tick();
            assertTrue(host.serverLevel.sounds.stream().anyMatch(s -> s.startsWith("cataclysmic_arsenal:base_flame_morningstar_impact")));
            for (LivingEntity mob : around) assertTrue(mob.m_21224_() && mob.m_6060_());
            // Exactly four hits, one per zombie, each dealing at least 26.5.
            assertTrue(DEALT.size() == 4 && DEALT.stream().allMatch(dealt -> dealt >= 26.5F), DEALT.toString());
            float gained = (float) DEALT.stream().mapToDouble(d -> d * 0.25 * 0.6).sum();
            // Worked example: with 100 heat and four hits of 30 each, the gain is 4 × 30 × 0.15 =
            // 18; min(118, 110) = 110, and spending 50 leaves 60.
            assertEquals(Math.min(heat + gained, 110) - 50, heat(host), 1e-3, "burning targets, one piece, grips; then 50 spent");
            assertEquals(20, host.serverPlayer.m_21223_(), "the holder lands unhurt");
            ticks(host, 1600);
        }
    }

    @Test
    void morningStarSpendsNoMoreHeatThanBoostsLeft() {
        Host host = incinerator(60, "cataclysm:ignitium_elytra_chestplate");
        ticks(host, 3200);
        // A single boost starts the descent from 1000; the loop below adds two more, for three
        // boosts in all.
        glide(host, 1000, 90);
        tap(host, ModKeybind.CHESTPLATE_KEY_ABILITY);
        until(host, () -> host.localPlayer.getPersistentData().m_128471_(TAG + "morning_star_allow_cast"));
        for (int boost = 0; boost < 2; boost++) {
            ticks(host, 80);
            tap(host, ModKeybind.CHESTPLATE_KEY_ABILITY);
        }
        // Three boosts at 5 each take 60 down to 45.
        assertEquals(45, heat(host));
        tap(host, ModKeybind.KEY_ABILITY);
        until(host, host.serverPlayer::m_20096_);
        host.tick();
        // With 45 left, the landing leaves 0 heat.
        assertEquals(0, heat(host));
    }

    @Test
    void heatGainFollowsTheTargetTheWeaponTheArmourAndTheWeather() {
        // The factor is the heat per point of damage before the shared × 0.6.
        record Case(String name, float factor, Consumer<Host> setup, String... armour) {}
        // A biome holder that setBiome gives the level for the snowy case.
        Holder<Biome> snowy = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("snowy_plains")), new Biome(0.0F, true), Set.of());
        for (Case c : List.of(
                new Case("burning target", 0.2F, h -> h.serverLevel.entities().get(1).m_7311_(300)),
                new Case("fire aspect II", 0.4F, h -> h.serverPlayer.m_21205_().m_41663_(Enchantments.f_44981_, 2)),
                new Case("two ignitium pieces", 0.2F, h -> {}, "cataclysm:ignitium_helmet", "cataclysm:ignitium_boots"),
                new Case("rain", 0, h -> h.serverLevel.m_46734_(1)),
                new Case("snowy biome", 0, h -> h.serverLevel.setBiome(snowy)))) {
            Host host = incinerator(0, c.armour());
            zombie(host, 0, 2.5);
            c.setup().accept(host);
            host.tick();
            // Rain and the snowy biome give a factor of 0, so the hit adds no heat at all.
            assertEquals(hit(host) * c.factor() * 0.6F, heat(host), 1e-5, c.name());
        }
        Host host = incinerator(100);
        zombie(host, 0, 2.5);
        hit(host);
        // Without the grips, heat stays at 100 after a hit.
        assertEquals(100, heat(host), "capped");
        wearGrips(host);
        // With the grips, heat can pass 100; the gain here is damage × 0.06, the plain 0.1 × 0.6.
        assertEquals(100 + hit(host) * 0.06F, heat(host), 1e-4, "Blazing Grips lift the cap");
        reheat(host, 109.99F);
        hit(host);
        // With the grips the cap is 110: starting at 109.99, the hit lands heat on exactly 110.
        assertEquals(110, heat(host));
    }

    @Test
    void innerFlameAndTheLeggingsAddToTheDamage() {
        Host host = incinerator(100);
        zombie(host, 0, 2.5);
        // Dividing by 1.2 removes the full-heat bonus and gives the damage at 0 heat.
        float plain = hit(host) / 1.2F;
        host.press(PlayerPatch.Input.INNATE_PRESS);
        ticks(host, 30);
        // Under Inner Flame at full heat the bonus is 35% instead of 20%.
        assertEquals(plain * 1.35F, hit(host), 1e-3, "full heat under Inner Flame: +35%");
        // A new host at 0 heat with only the leggings, so that only these bonuses apply.
        host = incinerator(0, "cataclysm:ignitium_leggings");
        LivingEntity target = zombie(host, 0, 2.5);
        assertEquals(plain * 1.0125F, hit(host), 1e-3, "one Ignitium piece: +1.25%");
        target.m_7311_(300);
        // The bonuses add up: 1.25% for the leggings, 5% for burning, 2.5% for the brand, giving
        // factors 1.0125, 1.0625 and 1.0875.
        assertEquals(plain * 1.0625F, hit(host), 1e-3, "burning: +5%");
        target.m_7292_(new MobEffectInstance(ModEffect.EFFECTBLAZING_BRAND.get(), 300, 0, false, true));
        assertEquals(plain * 1.0875F, hit(host), 1e-3, "branded: +2.5%");
    }
}
