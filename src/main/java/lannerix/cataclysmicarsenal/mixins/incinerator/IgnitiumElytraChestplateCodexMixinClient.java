/*
 * Supplies codex content for the Ignitium elytra chestplate by adding IArmorCodex to that item
 * class. getName, getPassives and getSkills check TheIncineratorHub.getPassive() first and build
 * real entries only when it is true. Otherwise the name is the m_237119_ component and both lists
 * are empty, so the chestplate's codex content appears only while that flag holds. Entries come in
 * pairs: a styled heading with its description, then an untitled entry holding dark gray italic
 * extension text.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.items.Ignitium_Elytra_ChestPlate;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;

import org.spongepowered.asm.mixin.Mixin;

import lannerix.cataclysmicarsenal.client.overlays.CommonHub;
import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.armor.IArmorCodex;

@Mixin(Ignitium_Elytra_ChestPlate.class)
public class IgnitiumElytraChestplateCodexMixinClient implements IArmorCodex {

    @Override
    public Component getName() {
        // Gated by the same flag as both lists, so the name and the entries switch on and off
        // together.
        if (TheIncineratorHub.getPassive())
        {return Component.m_237115_("item.cataclysm.ignitium_elytra_chestplate")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);}
        return Component.m_237119_();
    }

    @Override
    public Component getDescription() {
        // Unconditional, unlike the other text getters: the same m_237119_ component is returned
        // whether or not the flag is set.
        return Component.m_237119_();
    }

    @Override
    public EquipmentSlot getArmorSlot() {
        return EquipmentSlot.CHEST;
    }

    @Override
    public int getCorrectionFactor() {
        return 0;
    }

    @Override
    public List<CodexEntryData> getPassives() {
        if (TheIncineratorHub.getPassive()) {
            CodexEntryData passive = new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.passive")
                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.passive.desc")
                            .m_130940_(ChatFormatting.GREEN)
            );
            // Follow-up entry whose title is the m_237113_("") component; the list order below
            // keeps it directly after the heading it extends.
            CodexEntryData passive_ext = new CodexEntryData(
                    Component.m_237113_(""),
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.passive.desc_ext")
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            );
            // List.of gives an immutable list in both branches, so a caller must copy it before
            // adding entries.
            return List.of(
                    passive,
                    passive_ext
            );
        }
        return List.of();
    }

    @Override
    public List<CodexEntryData> getSkills() {
        if (TheIncineratorHub.getPassive()) {
            CodexEntryData activeOne = new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.active.one")
                            .m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                    Component.m_237110_(
                                    "skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.active.one.desc",
                                    ModKeybind.CHESTPLATE_KEY_ABILITY.m_90863_())
                            .m_130940_(ChatFormatting.DARK_GREEN)
            );
            // The three values from getColoredSeconds(160), (120) and (80) fill the extension
            // text's arguments in that order, so reordering them changes which number appears
            // where.
            CodexEntryData activeOne_ext = new CodexEntryData(
                    Component.m_237113_(""),
                    Component.m_237110_(
                                    "skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.active.one.desc_ext",
                                    CommonHub.getColoredSeconds(160),
                                    CommonHub.getColoredSeconds(120),
                                    CommonHub.getColoredSeconds(80))
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            );
            // Unlike the first active, which shows the CHESTPLATE_KEY_ABILITY binding, this one
            // shows the general KEY_ABILITY binding.
            CodexEntryData activeTwo = new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.active.two")
                            .m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                    Component.m_237110_(
                                    "skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.active.two.desc",
                                    ModKeybind.KEY_ABILITY.m_90863_())
                            .m_130940_(ChatFormatting.DARK_GREEN)
            );
            CodexEntryData activeTwo_ext = new CodexEntryData(
                    Component.m_237113_(""),
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate_elytra.active.two.desc_ext")
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            );

            // Each extension sits right after its active, giving four entries in display order:
            // active one, its extension, active two, its extension.
            return List.of(activeOne, activeOne_ext, activeTwo, activeTwo_ext);
        }
        return List.of();
    }
}
