/*
 * Boots a Host and checks, through Epic Fight's capabilities and registries, what the mod wires
 * into Epic Fight. This covers each weapon's category, auto-attack motions and skill slots, the
 * Incinerator's style switch, the guard motions, the category icons and animation keys, and the
 * skill data keys along with the play speed a passive sets. Weapons are given one after another on
 * one host, so the checks also show that the slots follow the held item and are emptied when a
 * plain item replaces it. Skills and animations are compared by identity against the registered
 * objects.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import lannerix.cataclysmicarsenal.capability.epicfight.weapons.CataclysmicArsenalWeaponCategories;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

class EpicFightSkillsTest {

    /**
     * Each record is one weapon row. A null innate or passive means that slot is expected to be
     * empty, and assertSame checks this against the slot's null skill.
     */
    private record Moveset(String item, CataclysmicArsenalWeaponCategories category, Skill innate, Skill passive) {}

    @Test
    void eachWeaponGetsItsMovesetAndSkillsWhichLeaveWithIt() {
        Host host = HostFixture.boot();
        host.setBattleMode(true);
        ServerPlayerPatch patch = host.serverPatch();
        for (Moveset moveset : List.of(
                new Moveset("soul_render", CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER, CataclysmicArsenalRegistrySkills.SOUL_RENDER, CataclysmicArsenalRegistrySkills.SOUL_RENDER_PASSIVE),
                new Moveset("the_incinerator", CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, CataclysmicArsenalRegistrySkills.THE_INCINERATOR, CataclysmicArsenalRegistrySkills.THE_INCINERATOR_PASSIVE),
                new Moveset("astrape", CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, CataclysmicArsenalRegistrySkills.ASTRAPE, CataclysmicArsenalRegistrySkills.ASTRAPE_PASSIVE),
                new Moveset("meat_shredder", CataclysmicArsenalWeaponCategories.EFU_SHREDDER, CataclysmicArsenalRegistrySkills.SHREDDER, CataclysmicArsenalRegistrySkills.SHREDDER_PASSIVE),
                new Moveset("ceraunus", CataclysmicArsenalWeaponCategories.EFU_CERAUNUS, CataclysmicArsenalRegistrySkills.CERAUNUS, CataclysmicArsenalRegistrySkills.CERAUNUS_PASSIVE),
                new Moveset("infernal_forge", CataclysmicArsenalWeaponCategories.EFU_FORGE, null, CataclysmicArsenalRegistrySkills.INFERNAL_FORGE_PASSIVE),
                new Moveset("void_forge", CataclysmicArsenalWeaponCategories.EFU_FORGE, null, null))) {
            // Each give is followed by a tick before the capability and the slots are read from
            // the server player's held stack.
            host.give("cataclysm:" + moveset.item());
            host.tick();
            CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(host.serverPlayer.m_21205_());
            assertSame(moveset.category(), capability.getWeaponCategory(), moveset.item());
            assertFalse(capability.getAutoAttackMotion(patch).isEmpty(), moveset.item());
            assertSame(moveset.innate(), patch.getSkill(SkillSlots.WEAPON_INNATE).getSkill(), moveset.item());
            assertSame(moveset.passive(), patch.getSkill(SkillSlots.WEAPON_PASSIVE).getSkill(), moveset.item());
            // The first combo attack reaches a zombie 2.5 blocks ahead: the collider sits at the hand.
            LivingEntity zombie = (LivingEntity) host.spawn("minecraft:zombie", 0, 64, 2.5);
            host.press(PlayerPatch.Input.ATTACK);
            for (int t = 0; t < 20; t++) host.tick();
            // The zombie's value from m_21223_ must fall below 20 after the swing. Each row's
            // zombie goes through m_146870_ before the next weapon is tried.
            assertTrue(zombie.m_21223_() < 20, moveset.item());
            zombie.m_146870_();
        }
        // Astrape is given again after the loop so that its five auto-attack motions can be
        // compared in order: three trident autos, the dash, then the air slash.
        host.give("cataclysm:astrape");
        host.tick();
        assertEquals(List.of(Animations.TRIDENT_AUTO1, Animations.TRIDENT_AUTO2, Animations.TRIDENT_AUTO3, Animations.SPEAR_DASH, Animations.SPEAR_ONEHAND_AIR_SLASH),
                EpicFightCapabilities.getItemStackCapability(host.serverPlayer.m_21205_()).getAutoAttackMotion(patch));

        // A plain item: the passive's onRemoved clears its valid flag on the way out.
        Item plain = new Item();
        // The plain item goes into both players' main hands, server and client, before the tick
        // that lets the slots update.
        host.serverPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(plain));
        host.localPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(plain));
        host.tick();
        assertNull(patch.getSkill(SkillSlots.WEAPON_INNATE).getSkill());
        assertNull(patch.getSkill(SkillSlots.WEAPON_PASSIVE).getSkill());
        assertFalse(host.serverPlayer.getPersistentData().m_128471_("cataclysmic_arsenal.astrape.is_valid"));
    }

    @Test
    void theIncineratorTakesTheOchsStyleWhileInnerFlameLasts() {
        Host host = HostFixture.boot();
        host.setBattleMode(true);
        host.give("cataclysm:the_incinerator");
        host.tick();
        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(host.serverPlayer.m_21205_());
        PlayerPatch<?> clientPatch = EpicFightCapabilities.getPlayerPatch(host.localPlayer);
        // Before the innate skill is used, the style is TWO_HAND.
        assertEquals(CapabilityItem.Styles.TWO_HAND, capability.getStyle(host.serverPatch()));
        host.press(PlayerPatch.Input.INNATE_PRESS);
        // Two ticks after the press, both the server patch and the client patch must report OCHS,
        // so the activation has to reach the client too.
        host.tick();
        host.tick();
        assertEquals(CapabilityItem.Styles.OCHS, capability.getStyle(host.serverPatch()));
        assertEquals(CapabilityItem.Styles.OCHS, capability.getStyle(clientPatch), "the client learns the activation");
        // After Skill.DEFAULT_DURATION more ticks, the style falls back to TWO_HAND on both sides.
        for (int t = 0; t < Skill.DEFAULT_DURATION; t++) host.tick();
        assertEquals(CapabilityItem.Styles.TWO_HAND, capability.getStyle(host.serverPatch()));
        assertEquals(CapabilityItem.Styles.TWO_HAND, capability.getStyle(clientPatch));
    }

    @Test
    void guardsIconsAndAnimationsAreRegistered() {
        HostFixture.boot();
        // Each of the three guard skills comes from Epic Fight's skill registry. All three must
        // give the same motions per category: spear for Astrape, greatsword for the Incinerator,
        // the neutralized break for the Shredder, and none for Ceraunus.
        for (String name : new String[]{"guard", "impact_guard", "parrying"}) {
            GuardSkill guard = (GuardSkill) EpicFightRegistries.SKILLS.getValue(new ResourceLocation("epicfight", name));
            assertSame(Animations.SPEAR_GUARD_HIT, guard.getGuardMotion(CataclysmicArsenalWeaponCategories.EFU_ASTRAPE, null, null), name);
            assertSame(Animations.GREATSWORD_GUARD_HIT, guard.getGuardMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, null, null), name);
            assertSame(Animations.GREATSWORD_GUARD_BREAK, guard.getGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_THE_INCINERATOR, null, null), name);
            assertSame(Animations.BIPED_COMMON_NEUTRALIZED, guard.getGuardBreakMotion(CataclysmicArsenalWeaponCategories.EFU_SHREDDER, null, null), name);
            assertNull(guard.getGuardMotion(CataclysmicArsenalWeaponCategories.EFU_CERAUNUS, null, null), name);
        }
        // The Soul Render category's icon must resolve to the cataclysm:soul_render item, and the
        // icon map must hold exactly four entries.
        assertEquals("cataclysm:soul_render", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(EpicFightMod.CATEGORY_ICONS.get(CataclysmicArsenalWeaponCategories.EFU_SOUL_RENDER).m_41720_())));
        assertEquals(4, EpicFightMod.CATEGORY_ICONS.size());
        // Each skill and passive animation path must be registered under the cataclysmic_arsenal
        // namespace.
        for (String path : new String[]{"biped/astrape/skill/bikeravnia_kataigis", "biped/soul_render/skill/soul_surge", "biped/the_incinerator/skill/inner_flame",
                "biped/ceraunus/passive/ceraunus_launch", "biped/shredder/skill/shredder_impact"}) {
            assertNotNull(AnimationManager.byKey(new ResourceLocation("cataclysmic_arsenal", path)), path);
        }
    }

    @Test
    void skillDataKeysStartAtTheirDefaultsAndAPassiveSetsTheAttackSpeed() {
        Host host = HostFixture.boot();
        host.setBattleMode(true);
        host.give("cataclysm:the_incinerator");
        host.tick();
        SkillContainer passive = host.serverPatch().getSkill(SkillSlots.WEAPON_PASSIVE);
        SkillContainer innate = host.serverPatch().getSkill(SkillSlots.WEAPON_INNATE);
        // The Incinerator's passive container holds its heat key and the helmet flag, which starts
        // true, but not the Astrape charge key.
        assertTrue(passive.getDataManager().hasData(CataclysmicArsenalRegistrySkillDataKeys.INCINERATOR_HEAT.get()));
        assertTrue(passive.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.ABILITY_HELMET.get()), "defaults true");
        assertFalse(passive.getDataManager().hasData(CataclysmicArsenalRegistrySkillDataKeys.ASTRAPE_CHARGE_VALUE.get()), "an Astrape key");

        // The Incinerator's passive plays its attacks at 0.78 of the player's attack speed.
        host.serverPlayer.m_21051_(Attributes.f_22283_).m_22100_(2.0);
        // The attribute's base is set to 2.0 on the server player. The play speed of the
        // greatsword's first auto attack is then expected to be 0.78, within 1e-4.
        assertEquals(0.78F, host.serverPatch().getPlaySpeed(Animations.GREATSWORD_AUTO1.get()), 1e-4);
    }
}
