/*
 * Gives the Ancient Spear codex data and a combat-mode tooltip on the client. Most of the output
 * depends on ClientPatchPlayerHelper.isInCombatMode(): the tooltip override, the description, the
 * passive entry and whether the innate skill is transferred. The name, the render scale,
 * translation and rotation, and the WEAPON item type are fixed. The skill list is always empty.
 */
package lannerix.cataclysmicarsenal.mixins.ancientspear;

import com.github.L_Ender.cataclysm.items.Ancient_Spear;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;
import lannerix.sl.codex.utilities.math.SimplyRotations;
import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

@Mixin(Ancient_Spear.class)
public class AncientSpearCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {

    /**
     * Running at TAIL means the original method has already added its lines. clear() then drops
     * them all, including the first line, so the tooltip in combat mode ends up with only the
     * styled name.
     */
    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            tooltip.clear();
            tooltip.add(Component.m_237115_("item.cataclysm.ancient_spear").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
    }

    @Override
    public Component getName() {
        // Unlike the description and the passives, the name does not depend on combat mode.
        return Component.m_237115_("item.cataclysm.ancient_spear").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
    }

    @Override
    public Component getDescription() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            return Component.m_237115_("skill.cataclysmic_arsenal.ancient_spear.desc").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
        } else return Component.m_237119_();
    }

    @Override
    public Vec3 getScaleParam() {
        // The scale of 5 on each axis and the y offset of −10 below are fixed values for drawing
        // the item in the codex.
        return new Vec3(5, 5, 5);
    }

    @Override
    public Vec3 getTranslateParam() {
        return new Vec3(0, -10, 0);
    }

    @Override
    public float getRotation() {
        return SimplyRotations.UP.toFloat();
    }

    @Override
    public IRenderableItemCodex.CodexItemType getItemType() {
        return IRenderableItemCodex.CodexItemType.WEAPON;
    }

    @Override
    public List<CodexEntryData> getSkills() {
        return List.of();
    }

    @Override
    public List<CodexEntryData> getPassives() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            // The title gets two m_130940_ calls, green and then bold. The description line is
            // green only.
            return List.of(new CodexEntryData( Component.m_237115_("skill.cataclysmic_arsenal.ancient_spear_passive").m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD), Component.m_237115_("skill.cataclysmic_arsenal.ancient_spear_passive.desc").m_130940_(ChatFormatting.GREEN)));
        }
        return List.of();
    }

    @Override
    public boolean transferInnateSkill() {
        // The innate skill is transferred only in combat mode, matching the description and
        // passive gates above.
        return ClientPatchPlayerHelper.isInCombatMode();
    }
}
