/*
 * Client-side mixin on Meat_Shredder that lets the codex render the item and list its passive, and
 * trims its tooltip. Most members read ClientPatchPlayerHelper.isInCombatMode() on each call, so
 * the tooltip, description, passives and innate-skill transfer change with that mode, while the
 * name, item type and the scale, translate and rotation values stay fixed. The passive text
 * recomputes its damage figure from the local player every time it is built.
 */
package lannerix.cataclysmicarsenal.mixins.meatshredder;

import com.github.L_Ender.cataclysm.items.Meat_Shredder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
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

@Mixin(Meat_Shredder.class)
public class MeatShredderCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {

  @Inject(method = "appendHoverText", at = @At("TAIL"))
  private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
    if (ClientPatchPlayerHelper.isInCombatMode()) {
      // Running at TAIL, the clear drops every line the item's own method had added, leaving only
      // the bold name added next.
      tooltip.clear();
      tooltip.add(Component.m_237115_("item.cataclysm.meat_shredder").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
    }
  }

  @Override
  public Component getName() {
    return Component.m_237115_("item.cataclysm.meat_shredder").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
  }

  @Override
  public Component getDescription() {
    if (ClientPatchPlayerHelper.isInCombatMode()) return Component.m_237115_("skill.cataclysmic_arsenal.shredder.desc").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
    // Outside combat mode the description is an empty literal.
    return Component.m_237113_("");
  }

  @Override
  public Vec3 getScaleParam() {
    return new Vec3(15.0, 15.0, 15.0);
  }

  @Override
  public Vec3 getTranslateParam() {
    return new Vec3(0.0, -15.0, 0.0);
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
  public List<CodexEntryData> getPassives() {
    if (ClientPatchPlayerHelper.isInCombatMode()) {
      // The client player field can be null; then the code falls through to the empty list at the
      // end.
      Player player = Minecraft.m_91087_().f_91074_;
      if (player != null) {
        // Damage shown in the passive description, derived from the player's attack damage
        float sawedDamage = (float) player.m_21133_(Attributes.f_22281_) / 8.5F;
        // Example: an attack damage of 17 gives 17 / 8.5 = 2.0, formatted to one decimal as "2.0"
        // and inserted into the first description; the second entry has an empty title and carries
        // the grey italic extended note.
        return List.of(
          new CodexEntryData(
            Component.m_237115_("skill.cataclysmic_arsenal.shredder_passive").m_130940_(ChatFormatting.GREEN).m_130940_(ChatFormatting.BOLD),
            Component.m_237110_(
              "skill.cataclysmic_arsenal.shredder_passive.desc",
              Component.m_237113_(String.format("%.1f", sawedDamage)).m_130948_(Style.f_131099_.m_178520_(0x55AA55))
            ).m_130940_(ChatFormatting.GREEN)
          ),
          new CodexEntryData(
            Component.m_237113_(""),
            Component
              .m_237115_("skill.cataclysmic_arsenal.shredder_passive.desc_ex")
              .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
          )
        );
      }
    }
    return List.of();
  }

  @Override
  public List<CodexEntryData> getSkills() {
    // No active skills are listed in any mode.
    return List.of();
  }

  @Override
  public boolean transferInnateSkill() {
    // Innate skill transfer follows combat mode alone, without the player check used by
    // getPassives.
    return ClientPatchPlayerHelper.isInCombatMode();
  }
}
