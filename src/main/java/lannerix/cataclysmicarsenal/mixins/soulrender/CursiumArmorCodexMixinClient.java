/*
 * Client-side mixin on Cursium_Armor that answers the armor codex for each of the four pieces and
 * can shrink their tooltip. Apart from getDescription and getCorrectionFactor, each member first
 * checks SoulRenderHub.getPassive() and then switches on the piece type read from m_266204_, so
 * one class serves helmet, chestplate, leggings and boots alike. While the check is false the
 * tooltip stays as built, the name is the component from m_237119_, the slot is null and both
 * entry lists are empty. Cooldown figures come from CataclysmConfigRedirector and key names from
 * ModKeybind each time the skills are built.
 */
package lannerix.cataclysmicarsenal.mixins.soulrender;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.items.Cursium_Armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.cataclysmicarsenal.capability.cataclysm.common.CataclysmConfigRedirector;
import lannerix.cataclysmicarsenal.client.overlays.CommonHub;
import lannerix.cataclysmicarsenal.client.overlays.SoulRenderHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.armor.IArmorCodex;

@Mixin(Cursium_Armor.class)
public class CursiumArmorCodexMixinClient implements IArmorCodex {

  @Inject(method = "appendHoverText", at = @At("TAIL"))
  private void onAppendHoverText(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
    if (SoulRenderHub.getPassive()) {
      // The cast through Object compiles because the mixin class is not itself an ArmorItem; at
      // runtime this is the Cursium_Armor instance, so the cast holds only while Cursium_Armor is
      // an ArmorItem. A type with no case leaves the tooltip unchanged.
      switch (((ArmorItem) (Object) this).m_266204_()) {
        case HELMET -> {
          // Each case clears first, so the item's own lines are replaced by the one piece name
          // rather than appended to.
          tooltip.clear();
          tooltip.add(Component.m_237115_("item.cataclysm.cursium_helmet").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
        case CHESTPLATE -> {
          tooltip.clear();
          tooltip.add(Component.m_237115_("item.cataclysm.cursium_chestplate").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
        case LEGGINGS -> {
          tooltip.clear();
          tooltip.add(Component.m_237115_("item.cataclysm.cursium_leggings").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
        case BOOTS -> {
          tooltip.clear();
          tooltip.add(Component.m_237115_("item.cataclysm.cursium_boots").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
      }
    }
  }

  @Override
  public Component getName() {
    if (SoulRenderHub.getPassive()) {
      // Each case returns at once, so this old-style switch has no fall-through between pieces.
      switch (((ArmorItem) (Object) this).m_266204_()) {
        case HELMET:
          return Component.m_237115_("item.cataclysm.cursium_helmet").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
        case CHESTPLATE:
          return Component.m_237115_("item.cataclysm.cursium_chestplate").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
        case LEGGINGS:
          return Component.m_237115_("item.cataclysm.cursium_leggings").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
        case BOOTS:
          return Component.m_237115_("item.cataclysm.cursium_boots").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
      }
    }
    // Reached when the check is false or the type matches no case.
    return Component.m_237119_();
  }

  @Override
  public Component getDescription() {
    // The same component for every piece, with or without the check, so no piece gets its own
    // description text.
    return Component.m_237119_();
  }

  @Override
  public EquipmentSlot getArmorSlot() {
    // Maps each piece type onto the equipment slot it is worn in.
    if (SoulRenderHub.getPassive()) {
      switch (((ArmorItem) (Object) this).m_266204_()) {
        case HELMET:
          return EquipmentSlot.HEAD;
        case CHESTPLATE:
          return EquipmentSlot.CHEST;
        case LEGGINGS:
          return EquipmentSlot.LEGS;
        case BOOTS:
          return EquipmentSlot.FEET;
      }
    }
    // Null both when the check is false and for an unmatched type, so callers must cope with a
    // missing slot.
    return null;
  }

  @Override
  public List<CodexEntryData> getPassives() {
    if (SoulRenderHub.getPassive()) {
      // Entry counts differ per piece: helmet two, chestplate four, leggings and boots one each. A
      // bold green title with its description comes first; the grey italic notes after it have a
      // blank title.
      switch (((ArmorItem) (Object) this).m_266204_()) {
        case HELMET -> {
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.helmet.passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.helmet.passive.desc").m_130940_(ChatFormatting.GREEN)
            ),
            new CodexEntryData(
              Component.m_237113_(""),
              Component
                .m_237115_("skill.cataclysmic_arsenal.soul_render_passive.helmet.passive.desc_ext")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            )
          );
        }
        // Two title-and-note pairs; their notes use a single-space title where the helmet note
        // uses an empty one.
        case CHESTPLATE -> {
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.passive.one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.passive.one.desc").m_130940_(ChatFormatting.GREEN)
            ),
            new CodexEntryData(
              Component.m_237113_(" "),
              Component
                .m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.passive.one.desc_ext")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            ),
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.passive.two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.passive.two.desc").m_130940_(ChatFormatting.GREEN)
            ),
            new CodexEntryData(
              Component.m_237113_(" "),
              Component
                .m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.passive.two.desc_ext")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            )
          );
        }
        case LEGGINGS -> {
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.leggings.passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.leggings.passive.desc").m_130940_(ChatFormatting.GREEN)
            )
          );
        }
        case BOOTS -> {
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.boots.passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.boots.passive.desc").m_130940_(ChatFormatting.GREEN)
            )
          );
        }
      }
    }
    // Also the result when the check is false or no case matches.
    return List.of();
  }

  @Override
  public List<CodexEntryData> getSkills() {
    if (SoulRenderHub.getPassive()) {
      // Leggings have no case here, so they get the empty list at the end.
      switch (((ArmorItem) (Object) this).m_266204_()) {
        case HELMET -> {
          // The key name from ModKeybind fills the first description; the note receives the
          // configured helmet cooldown divided by 20 (a configured 200 is passed as 10), formatted
          // by CommonHub.getColoredSeconds.
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.helmet.active").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
              Component.m_237110_("skill.cataclysmic_arsenal.soul_render_passive.helmet.active.desc", ModKeybind.HELMET_KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN)
            ),
            new CodexEntryData(
              Component.m_237113_(""),
              Component
                .m_237110_("skill.cataclysmic_arsenal.soul_render_passive.helmet.active.desc_ext", CommonHub.getColoredSeconds(CataclysmConfigRedirector.CursiumHelmetCooldown() / 20))
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            )
          );
        }
        case CHESTPLATE -> {
          // Three entries: the active with its key, a note with the chestplate cooldown divided by
          // 20, and a second note that takes no arguments.
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.active.one").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
              Component.m_237110_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.active.one.desc", ModKeybind.CHESTPLATE_KEY_ABILITY.m_90863_())
                .m_130940_(ChatFormatting.DARK_GREEN)
            ),
            new CodexEntryData(
              Component.m_237113_(""),
              Component
                .m_237110_(
                  "skill.cataclysmic_arsenal.soul_render_passive.chestplate.active.one.desc_ext.one",
                  CommonHub.getColoredSeconds(CataclysmConfigRedirector.CursiumChestplateCooldown() / 20)
                )
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            ),
            new CodexEntryData(
              Component.m_237113_(""),
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.chestplate.active.one.desc_ext.two").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            )
          );
        }
        case BOOTS -> {
          // Same shape as the helmet case, using the boots key binding and the boots cooldown.
          return List.of(
            new CodexEntryData(
              Component.m_237115_("skill.cataclysmic_arsenal.soul_render_passive.boots.active").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
              Component.m_237110_("skill.cataclysmic_arsenal.soul_render_passive.boots.active.desc", ModKeybind.BOOTS_KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN)
            ),
            new CodexEntryData(
              Component.m_237113_(""),
              Component
                .m_237110_("skill.cataclysmic_arsenal.soul_render_passive.boots.active.desc_ext", CommonHub.getColoredSeconds(CataclysmConfigRedirector.CursiumBootsCooldown() / 20))
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            )
          );
        }
      }
    }
    return List.of();
  }

  @Override
  public int getCorrectionFactor() {
    // Helmet gives 14 and every other piece 0; unlike the other members this ignores
    // SoulRenderHub.getPassive().
    return ((ArmorItem) (Object) this).m_266204_() == ArmorItem.Type.HELMET ? 14 : 0;
  }
}
