/*
 * Drives a booted Host through client-side rendering and checks the output it records: the Epic
 * Fight battle HUD, item tooltips, the codex pages, and the swing trail and armour texture drawn
 * in the client level. Each test boots a host, switches battle mode, gives weapons and ticks. It
 * then reads a draw log or a list of described lines and matches it against expected strings. The
 * helpers build a fresh GuiGraphics, ItemStack or page map on every call, so each check sees only
 * the state at that moment. Several checks run twice on the same host to show that the output does
 * not drift between calls.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import host.Host;
import lannerix.sl.codex.client.CodexScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class ClientScreensTest {

    /** Battle mode, the weapon in hand, one combo hit on a zombie in front. */
    private static Host hitWith(Host host, String weapon) {
        host.setBattleMode(true);
        host.give("cataclysm:" + weapon);
        host.spawn("minecraft:zombie", 0, 64, 2.5);
        host.tick();
        // One tick runs after the spawn and before the press, and twelve run after it, so the
        // first combo swing has landed by the time the host is returned.
        host.press(PlayerPatch.Input.ATTACK);
        for (int t = 0; t < 12; t++) host.tick();
        return host;
    }

    /** One HUD frame on a 427x240 screen (skills draw at 387,200). */
    static List<String> hud(Host host) {
        // A new GuiGraphics is made on every call, so the returned draws hold a single frame, with
        // entries such as a blit of a texture at x,y or a text at x,y.
        GuiGraphics gui = new GuiGraphics();
        // The patch is looked up from the client player. The 427 and 240 are the screen size that
        // all the coordinates in these tests are measured on.
        new BattleModeGui().renderGui(EpicFightCapabilities.getEntityPatch(host.localPlayer, LocalPlayerPatch.class), gui, 427, 240, 1.0F);
        return gui.draws;
    }

    private static List<String> tooltip(Host host, String item) {
        // The stack is a fresh one of the registry item, not the one held, so nothing on the held
        // stack reaches the tooltip.
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("cataclysm:" + item)));
        // Each tooltip line goes through CodexScreen.describe. The tests expect it to give the
        // translation key, followed by a style in braces such as {#aa00aa bold} when one is set.
        return stack.m_41651_(host.localPlayer, TooltipFlag.f_256752_).stream().map(CodexScreen::describe).toList();
    }

    private static Map<String, CodexScreen.Page> codex() {
        // Pages are keyed by what m_135815_ returns for the page's item, and the tests look them
        // up by bare names such as soul_render. Collectors.toMap throws IllegalStateException when
        // two pages give the same key, so a duplicate page fails the test.
        return CodexScreen.open().stream().collect(Collectors.toMap(p -> p.item().m_135815_(), Function.identity()));
    }

    /**
     * This is a prefix match, so an expected string may stop before a frame number, a size or any
     * other trailing part of the draw entry.
     */
    private static boolean drew(List<String> draws, String what) { return draws.stream().anyMatch(d -> d.startsWith(what)); }

    @Test
    void battleHudDrawsEachWeaponsHubWhereItsConfigPutsIt() throws Exception {
        Host host = hitWith(HostFixture.boot(), "astrape");
        // The same host is drawn twice, to check that a second frame draws the same things.
        for (int run = 0; run < 2; run++) {
            List<String> draws = hud(host);
            // The charge frame's number varies with the charge, so it is matched by a regular
            // expression; the frame itself sits at 387,188.
            assertTrue(draws.stream().anyMatch(d -> d.matches("blit .*charge_frane_\\d+\\.png @ 387,188 .*")), draws.toString());
            assertTrue(drew(draws, "blit cataclysmic_arsenal:hub/astrape/actives/keno.png @ 418,151"));
            assertTrue(drew(draws, "text \"0.3%\" @ 388,213"), "a 1-damage hit charges 0.3");
            assertTrue(drew(draws, "text \"Kenó\" @ 419,176"));
        }
        // Each weapon gets its own freshly booted host, so nothing from the Astrape run carries
        // over. Map.of gives no fixed order, and these independent checks don't need one.
        Map<String, List<String>> hubs = Map.of(
                "ceraunus", List.of("blit cataclysmic_arsenal:textures/gui/skills/weapon_passive/ceraunus/passives/fortune.png @ 387,188", "text \"Kenó\" @ 419,176"),
                "meat_shredder", List.of("blit cataclysmic_arsenal:hub/meat_shredder/saw_teeth.png @ 389,188", "text \"0.1\" @ 391,210"),
                "soul_render", List.of("blit cataclysmic_arsenal:hub/soul_render/hels_grasp.png @ 387,188", "text \"25.0%\" @ 385,213"),
                "the_incinerator", List.of("blit cataclysmic_arsenal:hub/the_incinerator/heat/flame_", "text \"0.1%\" @ 388,213"));
        for (var weapon : hubs.entrySet()) {
            List<String> draws = hud(hitWith(HostFixture.boot(), weapon.getKey()));
            weapon.getValue().forEach(expected -> assertTrue(drew(draws, expected), weapon.getKey() + " " + draws));
        }
        // Soul Render's strike chance follows the Sweeping level of the client's stack.
        Host soulRender = hitWith(HostFixture.boot(), "soul_render");
        // Raising the enchantment on the client player's held stack to level 3 moves the drawn
        // chance from 25.0% to 50.0%, at the same spot.
        soulRender.localPlayer.m_21205_().m_41663_(Enchantments.f_44983_, 3);
        assertTrue(drew(hud(soulRender), "text \"50.0%\" @ 385,213"));

        // A moved charge frame in the config moves the draw, not the texts.
        Path astrape = host.gameDir.resolve("config/cataclysmic_arsenal/astrape.toml");
        Files.writeString(astrape, Files.readString(astrape).replace("setPosXCharge = 0", "setPosXCharge = 50"));
        List<String> moved = hud(hitWith(Host.boot(host.gameDir), "astrape"));
        // With setPosXCharge raised from 0 to 50, the charge frame moves from x 387 to 437 and the
        // skill icon is expected at 437,151. The percentage text stays at 388,213.
        assertTrue(moved.stream().anyMatch(d -> d.matches("blit .*charge_frane_\\d+\\.png @ 437,188 .*")), moved.toString());
        assertTrue(drew(moved, "blit cataclysmic_arsenal:hub/astrape/passives/michani.png @ 437,151"));
        assertTrue(drew(moved, "text \"0.3%\" @ 388,213"));

        // Out of battle mode the HUD draws nothing.
        host = HostFixture.boot();
        // A fresh host starts with battle mode off, so holding a weapon and ticking must still
        // leave the frame empty.
        host.give("cataclysm:ceraunus");
        host.tick();
        assertEquals(List.of(), hud(host));
    }

    @Test
    void tooltipsRestyleWhileThePassivesAreUpAndWeaponsShowOnlyTheirNameInCombat() {
        Host host = HostFixture.boot();
        host.give("cataclysm:soul_render");
        host.tick();
        String plainName = "item.cataclysm.soul_render";
        // Outside battle mode the Soul Render tooltip keeps its name and adds its description in
        // green. The amulet shows just its name.
        assertEquals(List.of(plainName, "item.cataclysm.soul_render.desc {#00aa00}"), tooltip(host, "soul_render"));
        assertEquals(List.of("item.cataclysm.berserker_soul_amulet"), tooltip(host, "berserker_soul_amulet"));

        host.setBattleMode(true);
        host.tick();
        // With battle mode on, the weapon and the three gear items shrink to their name alone, in
        // purple and bold. The loop shows that this holds on repeated calls.
        for (int run = 0; run < 2; run++) {
            assertEquals(List.of("item.cataclysm.soul_render {#aa00aa bold}"), tooltip(host, "soul_render"));
            assertEquals(List.of("item.cataclysm.berserker_soul_amulet {#aa00aa bold}"), tooltip(host, "berserker_soul_amulet"));
            assertEquals(List.of("item.cataclysm.ring_of_grudged {#aa00aa bold}"), tooltip(host, "ring_of_grudged"));
            assertEquals(List.of("item.cataclysm.cursium_boots {#aa00aa bold}"), tooltip(host, "cursium_boots"));
            assertEquals(2, tooltip(host, "ignitium_elytra_chestplate").size(), "not the Incinerator's passive");
        }

        host.give("cataclysm:the_incinerator");
        host.tick();
        // The chestplate's name gives way to the styled name, at the end.
        assertEquals(List.of("item.cataclysm.ignitium_elytra_chestplate.desc {#00aa00}", "item.cataclysm.ignitium_elytra_chestplate {#aa00aa bold}"), tooltip(host, "ignitium_elytra_chestplate"));
        assertEquals(List.of("item.cataclysm.blazing_grips {#aa00aa bold}"), tooltip(host, "blazing_grips"));
        // After the Incinerator is given, the amulet is back to its plain name and the boots to
        // two lines, while the Incinerator's gear takes the purple style.
        assertEquals(List.of("item.cataclysm.berserker_soul_amulet"), tooltip(host, "berserker_soul_amulet"));
        assertEquals(2, tooltip(host, "cursium_boots").size());
        host.setBattleMode(false);
        host.tick();
        // Leaving battle mode puts the chestplate's name back at the top, ahead of its green
        // description.
        assertEquals(List.of("item.cataclysm.ignitium_elytra_chestplate", "item.cataclysm.ignitium_elytra_chestplate.desc {#00aa00}"), tooltip(host, "ignitium_elytra_chestplate"));
    }

    @Test
    void codexListsThePagesTheMixinsGiveGatedByCombatModeAndPassives() {
        Host host = HostFixture.boot();
        host.give("cataclysm:soul_render");
        host.tick();
        Map<String, CodexScreen.Page> pages = codex();
        // The keys are sorted here because toMap keeps no order. The Soul Render page starts with
        // a blank description and no passives.
        assertEquals(List.of("ancient_spear", "astrape", "ceraunus", "infernal_forge", "meat_shredder", "monstrous_helm", "soul_render", "the_incinerator"),
                pages.keySet().stream().sorted().toList(), "only the always-named pages outside combat");
        assertEquals("", pages.get("soul_render").description());
        assertEquals(List.of(), pages.get("soul_render").passives());

        host.setBattleMode(true);
        host.tick();
        // In battle mode with the Soul Render held, the cursium armour, the amulet and the ring
        // get pages that state their kind, while the ignitium gear gets none.
        for (int run = 0; run < 2; run++) {
            pages = codex();
            CodexScreen.Page soulRender = pages.get("soul_render");
            assertEquals("skill.cataclysmic_arsenal.soul_render.desc {#00aa00 italic}", soulRender.description());
            assertEquals("cataclysmic_arsenal:soul_render", soulRender.innateSkill());
            assertEquals(3, soulRender.passives().size(), "the blank thematic line keeps three");
            assertEquals("armor HEAD", pages.get("cursium_helmet").kind());
            assertEquals(List.of(), pages.get("cursium_leggings").skills(), "leggings have no active");
            // The boots' first skill line is matched by substring, since the line holds more text
            // around the key and its [Z] argument.
            assertTrue(pages.get("cursium_boots").skills().get(0).contains("boots.active.desc[Z]"), pages.get("cursium_boots").skills().toString());
            assertEquals("curio necklace", pages.get("berserker_soul_amulet").kind());
            assertEquals("curio rings", pages.get("ring_of_grudged").kind());
            assertFalse(pages.containsKey("ignitium_helmet") || pages.containsKey("blazing_grips"));
            assertEquals(List.of(), pages.get("monstrous_helm").passives(), "no Infernal Forge held");
        }

        host.give("cataclysm:the_incinerator");
        host.tick();
        // With the Incinerator held, the ignitium pages replace the cursium and amulet pages.
        pages = codex();
        assertEquals("curio hands", pages.get("blazing_grips").kind());
        assertEquals("armor CHEST", pages.get("ignitium_elytra_chestplate").kind());
        assertTrue(pages.get("ignitium_helmet").skills().get(1).contains("desc_info[1]"), "the orb count");
        assertFalse(pages.containsKey("cursium_helmet") || pages.containsKey("berserker_soul_amulet"));

        host.give("cataclysm:infernal_forge");
        host.tick();
        // Holding the Infernal Forge gives the Monstrous Helm page two passives, where it had none
        // before.
        assertEquals(2, codex().get("monstrous_helm").passives().size());
    }

    @Test
    void incineratorSwingTrailAndElytraTextureFollowInnerFlame() {
        Host host = HostFixture.boot();
        host.setBattleMode(true);
        host.give("cataclysm:the_incinerator");
        ItemStack chestplate = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("cataclysm:ignitium_elytra_chestplate")));
        // The chestplate goes on the server player, and a separate stack of the same item goes on
        // the client player, since each side holds its own equipment.
        host.serverPlayer.m_8061_(EquipmentSlot.CHEST, chestplate);
        host.localPlayer.m_8061_(EquipmentSlot.CHEST, new ItemStack(chestplate.m_41720_()));
        for (int run = 0; run < 2; run++) {
            // The client level's draw log is cleared before each swing, so the check sees only
            // what this attack drew. The loop confirms that a second swing draws the same
            // base-flame trail and plain chestplate texture.
            host.clientLevel.drawn.clear();
            host.press(PlayerPatch.Input.ATTACK);
            for (int t = 0; t < 20; t++) host.tick();
            assertTrue(drew(host.clientLevel.drawn, "swing trail cataclysmic_arsenal:textures/particle/the_incinerator/base-flame_the_incinerator_swing_trail.png"), host.clientLevel.drawn.toString());
            assertTrue(drew(host.clientLevel.drawn, "armor cataclysm:textures/armor/ignitium_elytra_chestplate.png on CHEST"));
        }

        // The innate press and sixty ticks come before the next swing. With Inner Flame up, both
        // the trail and the chestplate texture switch to their inner-flame versions.
        host.press(PlayerPatch.Input.INNATE_PRESS);
        for (int t = 0; t < 60; t++) host.tick();
        host.clientLevel.drawn.clear();
        host.press(PlayerPatch.Input.ATTACK);
        for (int t = 0; t < 20; t++) host.tick();
        assertTrue(drew(host.clientLevel.drawn, "swing trail cataclysmic_arsenal:textures/particle/the_incinerator/inner-flame_the_incinerator_swing_trail.png"), host.clientLevel.drawn.toString());
        assertTrue(drew(host.clientLevel.drawn, "armor cataclysmic_arsenal:textures/armor/inner_flame_ignitium_elytra_chestplate.png on CHEST"));

        // Other weapons keep Epic Fight's own trail.
        host.give("cataclysm:astrape");
        host.tick();
        host.clientLevel.drawn.clear();
        host.press(PlayerPatch.Input.ATTACK);
        for (int t = 0; t < 20; t++) host.tick();
        assertTrue(drew(host.clientLevel.drawn, "swing trail epicfight:textures/particle/swing_trail.png"), host.clientLevel.drawn.toString());
    }

    @Test
    void incineratorCodexCountsHeatPenaltiesFromWaterAndRainLessUnderInnerFlame() {
        Host host = HostFixture.boot();
        host.setBattleMode(true);
        host.give("cataclysm:the_incinerator");
        host.tick();
        // Before any water or rain, no passive line carries a heat_debuff entry.
        assertFalse(codex().get("the_incinerator").passives().stream().anyMatch(p -> p.contains("heat_debuff")));
        // One tick after these two changes, the codex must show the summed penalty of 40.0.
        host.clientLevel.m_46734_(1.0F);
        host.clientLevel.setBlock(new BlockPos(0, 64, 0), Blocks.f_49990_.m_49966_());
        host.tick();
        assertTrue(codex().get("the_incinerator").passives().stream().anyMatch(p -> p.contains("heat_debuff[40.0]")), "25 water + 15 rain");
        // Three ticks after the innate press, the same two sources must add up to 16.0 instead.
        host.press(PlayerPatch.Input.INNATE_PRESS);
        for (int t = 0; t < 3; t++) host.tick();
        List<String> passives = codex().get("the_incinerator").passives();
        assertTrue(passives.stream().anyMatch(p -> p.contains("heat_debuff[16.0]")), "10 water + 6 rain: " + passives);
        assertTrue(passives.get(1).contains("one.skill_bonus"), "the Inner Flame line right under passive one");
    }
}
