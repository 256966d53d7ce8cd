// Stand-in for the author's library: the codex screen: a page for every registered item that has a codex interface (weapon, armour, curio), filled with what the item returns; pages are recorded, not drawn.
package lannerix.sl.codex.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.armor.IArmorCodex;
import lannerix.sl.codex.interfaces.curios.ICuriosCodex;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class CodexScreen {
    /** A page as shown: the item, its kind ("weapon", "armor HEAD", "curio rings"), its texts and entries as lines. */
    public record Page(ResourceLocation item, String kind, String name, String description, String innateSkill, List<String> skills, List<String> passives) {
        public List<String> lines() {
            List<String> lines = new ArrayList<>();
            lines.add(item + " [" + kind + "] " + name);
            lines.add("  description: " + description);
            if (innateSkill != null) lines.add("  innate skill: " + innateSkill);
            skills.forEach(s -> lines.add("  skill " + s));
            passives.forEach(p -> lines.add("  passive " + p));
            return lines;
        }
    }

    /** The pages of the last opening, by item id. */
    public static final List<Page> pages = new ArrayList<>();

    private CodexScreen() {}

    /** Opens the codex on the client: one page for each item with a codex interface and a name to title it. */
    public static List<Page> open() {
        pages.clear();
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys().stream().sorted(Comparator.comparing(ResourceLocation::toString)).toList()) {
            Page page = pageOf(id, ForgeRegistries.ITEMS.getValue(id));
            if (page != null) pages.add(page);
        }
        return List.copyOf(pages);
    }

    /** The item's page, or null when it has no codex interface or no name (an empty or missing name leaves it out). */
    private static Page pageOf(ResourceLocation id, Item item) {
        if (item instanceof IRenderableItemCodex codex && !text(codex.getName()).isEmpty()) {
            String innate = null;
            if (item instanceof IInnateSkillCodex innateCodex && innateCodex.transferInnateSkill()) {
                Skill skill = EpicFightCapabilities.getItemStackCapability(new ItemStack(item))
                        .getInnateSkill(EpicFightCapabilities.getPlayerPatch(Minecraft.m_91087_().f_91074_), new ItemStack(item));
                innate = skill == null ? "(none)" : String.valueOf(skill.getRegistryName());
            }
            return new Page(id, codex.getItemType().name().toLowerCase(Locale.ROOT), describe(codex.getName()), describe(codex.getDescription()), innate,
                    entries(codex.getSkills()), entries(codex.getPassives()));
        }
        if (item instanceof IArmorCodex codex && !text(codex.getName()).isEmpty()) {
            return new Page(id, "armor " + codex.getArmorSlot(), describe(codex.getName()), describe(codex.getDescription()), null,
                    entries(codex.getSkills()), entries(codex.getPassives()));
        }
        if (item instanceof ICuriosCodex codex && !text(codex.getName()).isEmpty()) {
            return new Page(id, "curio " + codex.curiosSlot(), describe(codex.getName()), describe(codex.getDescription()), null,
                    entries(codex.getSkills()), entries(codex.getPassives()));
        }
        return null;
    }

    /** "title: description"; an entry with an empty title continues the one before it ("  ..."). */
    private static List<String> entries(List<CodexEntryData> entries) {
        return entries.stream().map(e -> text(e.title()).isEmpty() ? "  " + describe(e.description()) : describe(e.title()) + ": " + describe(e.description()))
                .collect(Collectors.toList());
    }

    private static String text(Component component) { return component == null ? "" : component.m_6111_(); }

    /** The text with its colour and styles, e.g. item.cataclysm.astrape {#aa00aa bold}; "(none)" for no text. */
    public static String describe(Component component) {
        if (component == null) return "(none)";
        Style style = component.m_7383_();
        List<String> parts = new ArrayList<>();
        if (style.color() != null) parts.add(String.format("#%06x", style.color()));
        for (ChatFormatting format : ChatFormatting.values()) if (style.formats().contains(format)) parts.add(format.name().toLowerCase(Locale.ROOT));
        return component.m_6111_() + (parts.isEmpty() ? "" : " {" + String.join(" ", parts) + "}");
    }
}
