/*
 * Mixes codex data into every Cataclysm CuriosItem, but only the berserker soul amulet and the
 * ring of grudged give non-empty answers. Each method casts this to Item and compares it by
 * identity with the registered items. The name and the passives appear only while
 * SoulRenderHub.getPassive() is true. The description and skills are always empty, and curiosSlot
 * maps the two items to their slot names.
 */
package lannerix.cataclysmicarsenal.mixins;

import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.items.CuriosItem.CuriosItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

import lannerix.cataclysmicarsenal.client.overlays.SoulRenderHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.curios.ICuriosCodex;

@Mixin(CuriosItem.class)
public class CuriosCodexMixinClient implements ICuriosCodex {
    public String curiosSlot() {
        // The double cast is needed because this class is not an Item at compile time. At runtime
        // the mixin's methods run inside a CuriosItem instance, so the cast matches the item being
        // asked about.
        Item item = (Item) (Object)this;
        if (item == ModItems.BERSERKER_SOUL_AMULET.get()) {
            return "necklace";
        } else if (item == ModItems.RING_OF_GRUDGED.get()) {
            return  "rings";
        } else {
            // Any other CuriosItem has no slot name here, so callers must handle null.
            return null;
        }
    }

    @Override
    public @NotNull Component getName() {
        // With the passive off, every item falls through to the fallback at the end. This applies
        // even to the two matched items.
        if (SoulRenderHub.getPassive()) {
            Item item = (Item) (Object) this;
            if (item == ModItems.BERSERKER_SOUL_AMULET.get()) {
                return Component.m_237115_("item.cataclysm.berserker_soul_amulet").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
            } else if (item == ModItems.RING_OF_GRUDGED.get()) {
                return Component.m_237115_("item.cataclysm.ring_of_grudged").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
            }
        }
        // Other items, and all items while the passive is off, get the same m_237119_ component
        // that getDescription always returns.
        return Component.m_237119_();
    }

    @Override
    public Component getDescription() {
        return Component.m_237119_();
    }

    @Override
    public List<CodexEntryData> getPassives() {

        // The same gate as getName, so the name and the passive list appear and disappear
        // together.
        if (SoulRenderHub.getPassive()) {
            Item item = (Item) (Object) this;
            if (item == ModItems.BERSERKER_SOUL_AMULET.get()) {
                // Gives three entries: passive one and passive two, each with a green bold title
                // and green text. These are followed by an entry whose title is m_237113_ of an
                // empty string and whose text is the dark gray italic desc_ext line for passive
                // two.
                return List.of(new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.berserk_soul_amulet.passive.one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.berserk_soul_amulet.passive.one.desc").m_130940_(ChatFormatting.GREEN)), new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.berserk_soul_amulet.passive.two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.berserk_soul_amulet.passive.two.desc").m_130940_(ChatFormatting.GREEN)), new CodexEntryData(Component.m_237113_(""), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.berserk_soul_amulet.passive.two.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)));
            } else if (item == ModItems.RING_OF_GRUDGED.get()) {
                // Gives four entries, in the order passive one, the extension of one, passive two,
                // and the extension of two. Each extension uses an m_237113_ title from an empty
                // string and dark gray italic text.
                return List.of(new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.ring_of_grudged.passive.one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.ring_of_grudged.passive.one.desc").m_130940_(ChatFormatting.GREEN)), new CodexEntryData(Component.m_237113_(""), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.ring_of_grudged.passive.one.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)), new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.ring_of_grudged.passive.two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.ring_of_grudged.passive.two.desc").m_130940_(ChatFormatting.GREEN)), new CodexEntryData(Component.m_237113_(""), Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.artifacts.ring_of_grudged.passive.two.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)));
            }
        }

        // Reached for any other item, or when the passive is off. The list is immutable, so
        // callers cannot add to it.
        return List.of();
    }

    @Override
    public List<CodexEntryData> getSkills() {
        return List.of();
    }
}
