/*
 * Checks the Infernal Forge, the Ancient Spear and the ignitium armour on a booted Host, by
 * attacking an iron golem or holding the helmet key and reading the results. Helpers give an item
 * with battle mode on or off, set the same health and weight on the server and client players, and
 * collect the LivingHurtEvent amounts for one target. Others count sandstorm projectiles and equip
 * ignitium pieces on both sides. The Forge tests step health and weight across thresholds and
 * compare damage, echo chances and play speed against worked multipliers. The spear and armour
 * tests compare wear, sandstorms, cooldowns and the helmet ability between Epic Fight and vanilla
 * mode.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;
import com.github.L_Ender.cataclysm.init.ModKeybind;

import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class ForgeSpearIgnitiumTest {
    /**
     * This is the prefix of the echo chance keys read from the client player's persistent data,
     * completed with one_chance, two_chance and so on.
     */
    private static final String ECO = "cataclysmic_arsenal.infernal_forge.eco.";

    private static Host boot(String item, boolean battle) {
        Host host = HostFixture.boot();
        // Battle mode is set before the give and the first tick, so that tick already runs in the
        // chosen mode.
        host.setBattleMode(battle);
        host.give(item);
        host.tick();
        return host;
    }

    private static void both(Host host, float health, float weight) {
        // Both sides get the same values, because the server patch and the client patch each work
        // from their own player.
        for (Player player : List.of(host.serverPlayer, host.localPlayer)) {
            player.m_21153_(health);
            EpicFightCapabilities.getPlayerPatch(player).setWeight(weight);
        }
    }

    private static void ticks(Host host, int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    /** The amounts the target is hurt by (after the skills' changes), in the order the hurts come. */
    private static List<Float> hurtsOf(LivingEntity target) {
        List<Float> hurts = new ArrayList<>();
        // The listener fills the returned list as the events fire, so callers clear the list
        // before each hit and read it right after.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, event -> {
            if (event.getEntity() == target) hurts.add(event.getAmount());
        });
        return hurts;
    }

    private static long sandstorms(Host host) {
        // Only Sandstorm_Projectile entities that pass m_6084_ are counted.
        return host.serverLevel.entities().stream().filter(e -> e instanceof Sandstorm_Projectile && e.m_6084_()).count();
    }

    @Test
    void infernalForgeAttacksHitHarderAtFullHealthAndSendTheEchoChances() {
        Host host = boot("cataclysm:infernal_forge", true);
        both(host, 20, 10); // below 15 counts as 15: no echo can roll
        LivingEntity golem = (LivingEntity) host.spawn("minecraft:iron_golem", 0, 64, 2.5);
        float base = (float) host.serverPlayer.m_21133_(Attributes.f_22281_);
        // At weight 10 the weight part is zero, so each attack takes base times 1.12 off the
        // golem's 20. After two attacks that leaves 20 - 2 * base * 1.12.
        for (int attack = 1; attack <= 2; attack++) {
            host.press(PlayerPatch.Input.ATTACK);
            ticks(host, 20);
            assertEquals(20 - attack * base * 1.12f, golem.m_21223_(), 1e-4);
        }
        // At weight 100 with the value 20, two ticks later the client's data must hold the echo
        // chances 40%, 25%, 15% and 7%.
        both(host, 20, 100);
        ticks(host, 2);
        CompoundTag client = host.localPlayer.getPersistentData();
        assertEquals(0.40f, client.m_128457_(ECO + "one_chance"), 1e-6);
        assertEquals(0.25f, client.m_128457_(ECO + "two_chance"), 1e-6);
        assertEquals(0.15f, client.m_128457_(ECO + "three_chance"), 1e-6);
        assertEquals(0.07f, client.m_128457_(ECO + "four_chance"), 1e-6);
    }

    @Test
    void infernalForgeDamageBonusStepsAtHalfAndAQuarterOfHealth() {
        Host host = boot("cataclysm:infernal_forge", true);
        LivingEntity golem = (LivingEntity) host.spawn("minecraft:iron_golem", 0, 64, 2.5);
        List<Float> hurts = hurtsOf(golem);
        float base = (float) host.serverPlayer.m_21133_(Attributes.f_22281_);
        // health -> multiplier at weight 57.5 (half of the weight bonus of 0.035); a quarter or less: no bonus at all
        float[][] cases = {{20, 1.12f + 0.0175f}, {10, 1.12f + 0.0175f}, {9, 1.06f + 0.0175f}, {5.5f, 1.06f + 0.0175f}, {5, 1.0f}, {1, 1.0f}};
        // For example, 5.5 is above a quarter and takes 1.06 + 0.0175, while 5 gets a flat 1.0
        // with no weight part; 10 still counts for the top step of 1.12.
        for (float[] c : cases) {
            both(host, c[0], 57.5f);
            hurts.clear();
            // The golem is reset before each hit so that every case is measured on a fresh target.
            golem.m_21153_(20);
            golem.f_19802_ = 0; // a separate hit, not one inside the last one's invulnerable time
            host.serverPlayer.m_5706_(golem);
            // Only the first hurt is compared, and it must equal base times the case's multiplier.
            assertEquals(base * c[1], hurts.get(0), 1e-5, "health " + c[0]);
        }
    }

    @Test
    void infernalForgeEchoesAddToTheHitSoNoneEchoesItself() {
        Host host = boot("cataclysm:infernal_forge", true);
        LivingEntity golem = (LivingEntity) host.spawn("minecraft:iron_golem", 0, 64, 2.5);
        List<Float> hurts = hurtsOf(golem);
        both(host, 20, 100);
        // At weight 100 the full 0.035 is added to 1.12, so each hit is base times 1.155.
        float hit = (float) host.serverPlayer.m_21133_(Attributes.f_22281_) * (1.12f + 0.035f);
        host.serverPlayer.m_217043_().m_188584_(24); // the same rolls each run
        List<Float> dealt = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            hurts.clear();
            golem.f_19802_ = 0; // each a separate hit
            host.serverPlayer.m_5706_(golem);
            // What the golem actually lost, echoes included, is read before it is reset.
            float d = 20 - golem.m_21223_();
            dealt.add(d);
            golem.m_21153_(20);
            // The echoes (25%, 15%, 7%, 4% of the hit, each while the one before came) add to the hit: one hurt, none echoing itself.
            assertEquals(1, hurts.size(), "only the hit lands");
            assertEquals(hit, hurts.get(0), 1e-4);
            // Echoes stack only while each earlier one landed: 1 + 0.25 = 1.25, then + 0.15 =
            // 1.40, + 0.07 = 1.47 and + 0.04 = 1.51. The dealt amount must therefore be the hit
            // times one of these five values.
            assertTrue(List.of(1f, 1.25f, 1.40f, 1.47f, 1.51f).stream().anyMatch(s -> Math.abs(hit * s - d) < 1e-4), "dealt " + d);
        }
        // The fixed seed makes the twenty hits repeatable, and at least one of them must show an
        // echo.
        assertTrue(dealt.stream().anyMatch(d -> d > hit + 1e-4), "40% each hit: some echo lands in 20 " + dealt);
    }

    @Test
    void infernalForgeAttackSpeedRisesAboveHalfAndThreeQuartersOfHealth() {
        Host host = boot("cataclysm:infernal_forge", true);
        PlayerPatch<?> patch = host.serverPatch();
        both(host, 10, 40);
        // The play speed at health 10 and weight 40 serves as the reference, with no bonus
        // applied.
        float plain = patch.getPlaySpeed(Animations.GREATSWORD_AUTO1.get());
        // Above three quarters (15.5, 20) the speed is 1.15 times the reference, and above half
        // (10.5, 15) it is 1.075 times. At 10 or below it is unchanged, so exactly 15 and exactly
        // 10 fall into the lower step.
        float[][] cases = {{20, 1.15f}, {15.5f, 1.15f}, {15, 1.075f}, {10.5f, 1.075f}, {10, 1.0f}, {2, 1.0f}};
        for (float[] c : cases) {
            both(host, c[0], 40);
            assertEquals(plain * c[1], patch.getPlaySpeed(Animations.GREATSWORD_AUTO1.get()), 1e-5, "health " + c[0]);
            // For each case, the client patch must agree with the server patch.
            assertEquals(plain * c[1], EpicFightCapabilities.getPlayerPatch(host.localPlayer).getPlaySpeed(Animations.GREATSWORD_AUTO1.get()), 1e-5);
        }
    }

    @Test
    void ancientSpearEpicFightAttacksEachSpendOnePointAndLaunchASandstorm() {
        Host host = boot("cataclysm:ancient_spear", true);
        LivingEntity golem = (LivingEntity) host.spawn("minecraft:iron_golem", 0, 64, 2.5);
        float fist = (float) host.serverPlayer.m_21133_(Attributes.f_22281_);
        // The sandstorm's 6 comes inside the invulnerable time of the spear's hit, so it lands only by what it exceeds the hit.
        for (int attack = 1; attack <= 2; attack++) {
            host.press(PlayerPatch.Input.ATTACK);
            ticks(host, 12);
            // The value from m_41773_ must equal the number of attacks made, one point for each.
            assertEquals(attack, host.serverPlayer.m_21205_().m_41773_(), "the spear's own hit wear is off");
            assertEquals(attack, sandstorms(host), "one sandstorm per attack, none from the spear's own left click");
            // Per attack, the golem loses the larger of the fist damage and the sandstorm's 6.
            // With a fist below 6, two attacks leave 20 - 12 = 8.
            assertEquals(20 - attack * Math.max(fist, 6), golem.m_21223_(), 1e-4);
        }
        // In Epic Fight mode these attacks must not put the spear's item on cooldown.
        assertFalse(host.serverPlayer.m_36335_().m_41519_(host.serverPlayer.m_21205_().m_41720_()));
        Sandstorm_Projectile storm = (Sandstorm_Projectile) host.serverLevel.entities().stream().filter(e -> e instanceof Sandstorm_Projectile).findFirst().get();
        // The first storm is expected at x 0, at the player's m_20188_ minus 0.5, and more than 3
        // ahead on z.
        assertEquals(0, storm.m_20185_(), 1e-6);
        assertEquals(host.serverPlayer.m_20188_() - 0.5, storm.m_20186_(), 1e-6);
        assertTrue(storm.m_20189_() > 3);
    }

    @Test
    void ancientSpearRunsItsOwnLogicInVanillaModeAndBreaksAtItsLastPoint() {
        Host host = boot("cataclysm:ancient_spear", false);
        LivingEntity golem = (LivingEntity) host.spawn("minecraft:iron_golem", 0, 64, 2.5);
        for (int attack = 1; attack <= 2; attack++) {
            host.press(PlayerPatch.Input.ATTACK);
            ticks(host, 12); // past the golem's invulnerable time, so the next vanilla hit lands
            assertEquals(attack, host.serverPlayer.m_21205_().m_41773_(), "each vanilla hit wears it");
            assertEquals(1, sandstorms(host), "its own left click throws one, then cools down");
        }
        // In vanilla mode the item is on cooldown after its own throw, which is why the second
        // attack added no storm.
        assertTrue(host.serverPlayer.m_36335_().m_41519_(host.serverPlayer.m_21205_().m_41720_()));

        // In Epic Fight mode an attack that hits nothing still spends its point; the last one breaks the spear.
        golem.m_146870_();
        host.setBattleMode(true);
        // The Damage tag is set to one below m_41462_, so the next point spent is the last one.
        host.serverPlayer.m_21205_().m_41784_().m_128405_("Damage", host.serverPlayer.m_21205_().m_41720_().m_41462_() - 1);
        host.press(PlayerPatch.Input.ATTACK);
        ticks(host, 12);
        // The held stack must now pass m_41619_, and a break sound must have played on the server
        // level.
        assertTrue(host.serverPlayer.m_21205_().m_41619_());
        assertTrue(host.serverLevel.sounds.stream().anyMatch(s -> s.startsWith("minecraft:entity.item.break")));
    }

    private static void wear(Host host, String... pieces) {
        for (String id : pieces) {
            // Each id is completed to cataclysm:ignitium_ plus the piece name and cast to
            // ArmorItem, whose m_40402_ picks the slot. Each player gets its own stack.
            ArmorItem piece = (ArmorItem) ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("cataclysm:ignitium_" + id));
            host.serverPlayer.m_8061_(piece.m_40402_(), new ItemStack(piece));
            host.localPlayer.m_8061_(piece.m_40402_(), new ItemStack(piece));
        }
    }

    /** Holds the helmet key a few ticks; whether the worn helmet went on cooldown (its own ability). */
    private static boolean helmetKeyUsesTheHelmet(Host host) {
        // The key is static shared state. The finally block releases it even if a tick throws, so
        // it cannot stay held into later checks.
        ModKeybind.HELMET_KEY_ABILITY.m_7249_(true);
        try {
            ticks(host, 3);
        } finally {
            ModKeybind.HELMET_KEY_ABILITY.m_7249_(false);
        }
        // The result is whether the item in the server player's head slot passes m_41519_ on the
        // player's cooldowns.
        return host.serverPlayer.m_36335_().m_41519_(host.serverPlayer.m_6844_(EquipmentSlot.HEAD).m_41720_());
    }

    @Test
    void ignitiumArmourTickIsCancelledInEpicFightModeWithTheThematicSetOnly() {
        Host host = boot("cataclysm:the_incinerator", true);
        wear(host, "helmet", "chestplate", "leggings", "boots");
        ticks(host, 3);
        // Wearing the full four-piece set with the Incinerator held in battle mode sets the
        // thematic flag on the client player.
        assertTrue(host.localPlayer.getPersistentData().m_128471_("cataclysmic_arsenal.the_incinerator.thematic"));
        // The key must leave the helmet unused twice in a row, so the cancelled tick holds on
        // repeat.
        for (int i = 0; i < 2; i++) assertFalse(helmetKeyUsesTheHelmet(host));
        host.setBattleMode(false);
        // Out of battle mode the helmet's own ability runs, and once 200 ticks have passed it can
        // run again.
        assertTrue(helmetKeyUsesTheHelmet(host));
        ticks(host, 200);
        assertTrue(helmetKeyUsesTheHelmet(host), "and again once the cooldown is over");
    }

    @Test
    void ignitiumArmourTickRunsInEpicFightModeWithoutTheThematicSet() {
        Host host = boot("cataclysm:the_incinerator", true);
        wear(host, "helmet", "chestplate", "leggings");
        ticks(host, 3);
        // Without the boots the thematic flag stays false, and the helmet ability runs even in
        // battle mode.
        assertFalse(host.localPlayer.getPersistentData().m_128471_("cataclysmic_arsenal.the_incinerator.thematic"));
        assertTrue(helmetKeyUsesTheHelmet(host));
    }
}
