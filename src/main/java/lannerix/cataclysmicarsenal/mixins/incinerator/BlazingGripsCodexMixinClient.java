/*
 * Adds curios codex data to the Blazing_Grips item on the client, gated by
 * TheIncineratorHub.getPassive(). When that flag is true, the hover text is cut down to the styled
 * item name, that name is returned to the codex and five passive rows are listed. When it is
 * false, the name comes from Component.m_237119_() and the passive list is empty. The description,
 * the "hands" slot and the empty skill list do not depend on the flag.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.items.CuriosItem.Blazing_Grips;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.curios.ICuriosCodex;

@Mixin(Blazing_Grips.class)
public class BlazingGripsCodexMixinClient implements ICuriosCodex {

    /**
     * Injected at TAIL so the item's own lines already exist and clear() removes them all when the
     * passive is active; otherwise the tooltip is untouched.
     */
    @Inject(
            method = "appendHoverText",
            at = @At("TAIL")
    )
    private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
        if (TheIncineratorHub.getPassive()) {
            tooltip.clear();
            tooltip.add(
                    Component.m_237115_("item.cataclysm.blazing_grips")
                            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
            );
        }
    }

    @Override
    public Component getName() {
        if (TheIncineratorHub.getPassive()) {
            return Component.m_237115_("item.cataclysm.blazing_grips").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
        }
        // Outside the passive the name is Component.m_237119_() rather than null, unlike the
        // Ignitium armor codex, which returns null in that case.
        return Component.m_237119_();
    }

    @Override public String curiosSlot() {
        // Curios slot identifier returned in every state; the other codex classes report an
        // EquipmentSlot instead.
        return "hands";
    }

    @Override public Component getDescription() {
        return Component.m_237119_();
    }

    @Override
    public List<CodexEntryData> getPassives() {
        // The hub flag is read on each call, so the list matches its state at the moment the codex
        // asks.
        if (TheIncineratorHub.getPassive())
        {
            // The five rows alternate between titled passives and untitled follow-ups. Rows two
            // and four have an empty literal title and dark gray italic text, extending passives
            // one and two, while passive three has no extension. Titles here apply m_130940_
            // twice, GREEN then BOLD, instead of one m_130944_ call.
            return List.of(
                    new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.one").m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.one.desc").m_130940_(ChatFormatting.GREEN)
                    ),
                    new CodexEntryData(
                            Component.m_237113_(""),
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.one.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                    ),
                    new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.two").m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.two.desc").m_130940_(ChatFormatting.GREEN)
                    ),
                    new CodexEntryData(
                            Component.m_237113_(""),
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.two.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                    ),
                    new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.three").m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.blazing_grips.passive.three.desc").m_130940_(ChatFormatting.GREEN))
            );
        }
        return List.of();
    }

    @Override
    public List<CodexEntryData> getSkills() {
        // The grips have no active skills in any state.
        return List.of();
    }
}
