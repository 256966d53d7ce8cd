/*
 * Client-side mixin on Soul_Render that lets the codex render the weapon and list its passive, and
 * trims its tooltip in combat mode. ClientPatchPlayerHelper.isInCombatMode() gates the tooltip,
 * description, passives and innate-skill transfer on each call, while the name, item type and
 * render values are fixed. The passive list adds a third entry whose text depends on
 * SoulRenderHub.getThematic().
 */
package lannerix.cataclysmicarsenal.mixins.soulrender;

import com.github.L_Ender.cataclysm.items.Soul_Render;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.cataclysmicarsenal.client.overlays.CommonHub;
import lannerix.cataclysmicarsenal.client.overlays.SoulRenderHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;
import lannerix.sl.codex.utilities.math.SimplyRotations;
import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

@Mixin(Soul_Render.class)
public class SoulRenderCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {

  @Inject(method = "appendHoverText", at = @At("TAIL"))
  private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
    if (ClientPatchPlayerHelper.isInCombatMode()) {
      // Clearing at TAIL removes every line the item's own method produced before the bold name is
      // added.
      tooltip.clear();
      tooltip.add(Component.m_237115_("item.cataclysm.soul_render").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
    }
  }

  @Override
  public Component getName() {
    return Component.m_237115_("item.cataclysm.soul_render").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
  }

  @Override
  public Component getDescription() {
    if (ClientPatchPlayerHelper.isInCombatMode()) return Component.m_237115_("skill.cataclysmic_arsenal.soul_render.desc").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
    // Outside combat mode the description falls back to the component from m_237119_.
    return Component.m_237119_();
  }

  @Override
  public Vec3 getScaleParam() {
    // Uniform scale of 5 on every axis, paired with the downward shift of 10 below.
    return new Vec3(5.0, 5.0, 5.0);
  }

  @Override
  public Vec3 getTranslateParam() {
    return new Vec3(0.0, -10.0, 0.0);
  }

  @Override
  public float getRotation() {
    return SimplyRotations.UP.toFloat();
  }

  @Override
  public CodexItemType getItemType() {
    return CodexItemType.WEAPON;
  }

  @Override
  public List<CodexEntryData> getSkills() {
    // No active skills are listed in any mode.
    return List.of();
  }

  @Override
  public List<CodexEntryData> getPassives() {
    // The player is only checked for null, not read; without one the empty list at the end is
    // returned.
    if (ClientPatchPlayerHelper.isInCombatMode() && Minecraft.m_91087_().f_91074_ != null) {
      // Empty entry unless the thematic skill bonus applies
      CodexEntryData passiveSkillInteraction = new CodexEntryData(Component.m_237113_(""), Component.m_237113_(""));
      if (SoulRenderHub.getThematic()) {
        passiveSkillInteraction = new CodexEntryData(
          Component.m_237113_(""),
          Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.skill_bonus").m_130940_(ChatFormatting.DARK_PURPLE)
        );
      }
      // Always three entries: the bold passive with its description, a grey note whose two
      // arguments are the literal tier text and "60%" passed through CommonHub.getColoredLiteral,
      // and the entry chosen above.
      return List.of(
        new CodexEntryData(
          Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
          Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.desc").m_130940_(ChatFormatting.GREEN)
        ),
        new CodexEntryData(
          Component.m_237113_(""),
          Component
            .m_237110_(
              "skill.cataclysmic_arsenal.soul_render_passive.desc_ext",
              CommonHub.getColoredLiteral("I -> 30%, II -> 40%, III -> 50%"),
              CommonHub.getColoredLiteral("60%")
            )
            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
        ),
        passiveSkillInteraction
      );
    }
    return List.of();
  }

  @Override
  public boolean transferInnateSkill() {
    // Transfer follows combat mode alone, as in the passives gate minus the player check.
    return ClientPatchPlayerHelper.isInCombatMode();
  }
}
