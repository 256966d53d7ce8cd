/*
 * Client-side mixin onto the Astrape item that supplies its codex entry and trims its hover
 * tooltip. Each method that returns text first checks ClientPatchPlayerHelper.isInCombatMode().
 * When that is false, the tooltip is left alone and the description, skills and passives come back
 * blank or empty. In combat mode getSkills also reads AstrapeHub.getInternalSkill() to pick the
 * sub-skill entry, and reads the configured Astrape cooldown for the first one. Nothing is cached,
 * so each call rebuilds its components from the current client state.
 */
package lannerix.cataclysmicarsenal.mixins.astrape;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.items.Astrape;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.cataclysmicarsenal.capability.cataclysm.common.CataclysmConfigRedirector;
import lannerix.cataclysmicarsenal.client.overlays.AstrapeHub;
import lannerix.cataclysmicarsenal.client.overlays.CommonHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;
import lannerix.sl.codex.utilities.math.SimplyRotations;
import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

@Mixin(Astrape.class)
public class AstrapeCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {
    /**
     * Injected at TAIL, so it runs after the item's own appendHoverText body has added its lines.
     */
    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            // Clearing drops every line already in the list, so in combat mode the tooltip holds
            // only the bold purple item name.
            tooltip.clear();
            tooltip.add(Component.m_237115_("item.cataclysm.astrape").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
    }

    /**
     * Uses the same key and formatting as the tooltip line above, so the codex name and the
     * tooltip match.
     */
    @Override
    public Component getName() {
        return Component.m_237115_("item.cataclysm.astrape").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
    }

    @Override
    public Component getDescription() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            return Component.m_237115_("skill.cataclysmic_arsenal.astrape.desc").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
        }
        // Outside combat mode the description is the component from Component.m_237119_(), which
        // the lists below also use for their blank label slots.
        return Component.m_237119_();
    }

    /**
     * Scale, translate and rotation are fixed values: the model is scaled by 10 on each axis and
     * shifted by -15 on Y.
     */
    @Override
    public Vec3 getScaleParam() {
        return new Vec3(10, 10, 10);
    }

    @Override
    public Vec3 getTranslateParam() {
        return new Vec3(0, -15, 0);
    }

    @Override
    public float getRotation() {
        return SimplyRotations.UP.toFloat();
    }

    @Override
    public CodexItemType getItemType() {
        return CodexItemType.WEAPON;
    }

    /**
     * In combat mode this returns four entries: the active skill, its extra line, then the
     * sub-skill chosen by AstrapeHub.getInternalSkill() and that sub-skill's extra line.
     */
    @Override
    public List<CodexEntryData> getSkills() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            // These defaults stay when the internal skill is not 1, 2 or 3: a 0xBBBBBB styled
            // label for the zero sub-skill and an empty pair for the extra line, so the list still
            // has four entries.
            CodexEntryData selectiveSkill = new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.astrape_subactive.zero").m_130948_(Style.f_131099_.m_178520_(0xBBBBBB).m_131136_(true)), Component.m_237115_("skill.cataclysmic_arsenal.astrape_subactive.zero.desc").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            CodexEntryData selectiveSkillDescExt = new CodexEntryData(Component.m_237119_(), Component.m_237119_());

            // No default branch is needed because both variables are already set; each case
            // replaces both with its own label, key-bound description and seconds line.
            switch (AstrapeHub.getInternalSkill()) {
                case 1 -> {
                    selectiveSkill = new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_subactive.one").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_subactive.one.desc", ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN));

                    selectiveSkillDescExt = new CodexEntryData(
                            Component.m_237119_(),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_subactive.one.desc_ext", CommonHub.getColoredSeconds(CataclysmConfigRedirector.AstrapeCooldown()/20)).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                }

                case 2 -> {
                    selectiveSkill = new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_subactive.two").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_subactive.two.desc", ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN));

                    selectiveSkillDescExt = new CodexEntryData(
                            Component.m_237119_(),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_subactive.two.desc_ext", CommonHub.getColoredSeconds(80)).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                }

                case 3 -> {
                    selectiveSkill = new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_subactive.three").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_subactive.three.desc", ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN));

                    selectiveSkillDescExt = new CodexEntryData(
                            Component.m_237119_(),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_subactive.three.desc_ext", CommonHub.getColoredSeconds(60)).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                }
            }

            // The active entry's description takes two key names, first a key from the client
            // options, then the Cataclysm ability key, and they fill its placeholders in that
            // order.
            return List.of(
                    new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.astrape_active").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                            Component.m_237110_("skill.cataclysmic_arsenal.astrape_active.desc", Minecraft.m_91087_().f_91066_.f_92095_.m_90863_(), ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN)),
                    new CodexEntryData(Component.m_237119_(), Component.m_237115_("skill.cataclysmic_arsenal.astrape_active.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)),
                    selectiveSkill,
                    selectiveSkillDescExt);
        }
        // Outside combat mode no skill entries are shown.
        return List.of();
    }

    @Override
    public List<CodexEntryData> getPassives() {
        // Each colored literal is built once and reused. The six arguments below fill the
        // translation's placeholders in order, so threeColored and thirteenColored each appear
        // twice.
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            Component threeColored = CommonHub.getColoredLiteral("3", 0xBBBBBB);
            Component onePointThreeColored = CommonHub.getColoredLiteral("1.3", 0xBBBBBB);
            // The percent strings go through getColoredMaxHealLife, while the plain numbers use
            // getColoredLiteral with 0xBBBBBB.
            Component thirteenColored = CommonHub.getColoredMaxHealLife("13%");
            Component nineColored = CommonHub.getColoredMaxHealLife("9%");

            // In combat mode there are seven entries: passives one, three and four each have a
            // bold name row plus a grey row with an empty label, and passive two has only its name
            // row.
            return List.of(
                    new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.one.desc").m_130940_(ChatFormatting.GREEN)),
                    new CodexEntryData(Component.m_237119_(), Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.one.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)),

                    new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.two.desc").m_130940_(ChatFormatting.GREEN)),

                    new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.three").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.three.desc").m_130940_(ChatFormatting.GREEN)),
                    new CodexEntryData(Component.m_237119_(), Component.m_237110_("skill.cataclysmic_arsenal.astrape_passive.three.desc_ext", threeColored, thirteenColored, threeColored, thirteenColored, onePointThreeColored, nineColored).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)),

                    new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.four").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.four.desc").m_130940_(ChatFormatting.GREEN)),
                    new CodexEntryData(Component.m_237119_(), Component.m_237115_("skill.cataclysmic_arsenal.astrape_passive.four.desc_ext").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC))
            );
        }

        return List.of();
    }

    /**
     * Returns true exactly when combat mode is on, which matches when the other methods return
     * content.
     */
    @Override
    public boolean transferInnateSkill() {
        return ClientPatchPlayerHelper.isInCombatMode();
    }
}
