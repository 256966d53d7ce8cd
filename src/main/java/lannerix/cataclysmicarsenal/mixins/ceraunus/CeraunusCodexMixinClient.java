/*
 * Client-side mixin onto the Ceraunus item that supplies its codex entry and trims its hover
 * tooltip. It is gated by its own check on the local player's Epic Fight patch rather than by a
 * shared helper. When that check fails, the tooltip is left as is and the description, passives
 * and skills come back blank or empty. In Epic Fight mode, getSkills reads an integer from the
 * player's persistent data under a fixed key to choose the sub-skill entry. Nothing is cached
 * between calls.
 */
package lannerix.cataclysmicarsenal.mixins.ceraunus;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.items.Ceraunus;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(Ceraunus.class)
public class CeraunusCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {

    /**
     * Key read from the player's persistent data in getSkills; a value of 1, 2 or 3 selects the
     * sub-skill entry, and any other value keeps the fallback.
     */
    @Unique
    private static final String cataclysmic_arsenal$CeraunusInternalSkillType = "cataclysmic_arsenal.ceraunus.ceraunus_skill";

    /**
     * True only when the local player has a PlayerPatch and that patch reports Epic Fight mode; a
     * missing patch counts as inactive.
     */
    @Unique
    private boolean cataclysmic_arsenal$isEpicFightActive() {
        Player player = Minecraft.m_91087_().f_91074_;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        return patch != null && patch.isEpicFightMode();
    }

    /**
     * Runs at the end of the item's own appendHoverText, so clearing removes the lines it added
     * and leaves only the bold purple name.
     */
    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
        if (cataclysmic_arsenal$isEpicFightActive()) {
            tooltip.clear();
            tooltip.add(Component.m_237115_("item.cataclysm.ceraunus").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
    }

    @Override
    public Component getName() {
        return Component.m_237115_("item.cataclysm.ceraunus").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
    }

    @Override
    public Component getDescription() {
        if (cataclysmic_arsenal$isEpicFightActive()) {
            return Component.m_237115_("skill.cataclysmic_arsenal.ceraunus.desc").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
        }
        // Outside Epic Fight mode the description is an empty literal.
        return Component.m_237113_("");
    }

    /**
     * Scale and translate both return Vec3.f_82478_ and rotation returns 0, unlike the fixed
     * non-zero values on Astrape.
     */
    @Override
    public Vec3 getScaleParam() {
        return Vec3.f_82478_;
    }

    @Override
    public Vec3 getTranslateParam() {
        return Vec3.f_82478_;
    }

    @Override
    public float getRotation() {
        return 0.0f;
    }

    @Override
    public CodexItemType getItemType() {
        return CodexItemType.WEAPON;
    }

    /**
     * In Epic Fight mode there are five entries: passives one and two each have a name row plus a
     * grey row with an empty label, and passive three has only its name row.
     */
    @Override
    public List<CodexEntryData> getPassives() {
        if (cataclysmic_arsenal$isEpicFightActive()) {
            return List.of(
                    new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.one_desc").m_130940_(ChatFormatting.GREEN)),
                    new CodexEntryData(
                            Component.m_237113_(""),
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.one_desc.ex").m_130940_(ChatFormatting.DARK_GRAY)),
                    new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.two_desc").m_130940_(ChatFormatting.GREEN)),
                    new CodexEntryData(
                            Component.m_237113_(""),
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.two_desc.ex").m_130940_(ChatFormatting.DARK_GRAY)),
                    new CodexEntryData(
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.three").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_passive.three_desc").m_130940_(ChatFormatting.GREEN))
            );
        }

        return List.of();
    }

    @Override
    public List<CodexEntryData> getSkills() {
        if (cataclysmic_arsenal$isEpicFightActive()) {
            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;
            // This fallback stays when the stored value is not 1, 2 or 3: an unlabeled grey italic
            // line instead of a named sub-skill.
            CodexEntryData selectiveSkill = new CodexEntryData(Component.m_237113_(""), Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_active.desc.ex").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));

            // With no local player the method falls through to the empty list, even though the
            // mode check passed.
            if (player != null) {
                int internalSkillType = player.getPersistentData().m_128451_(cataclysmic_arsenal$CeraunusInternalSkillType);
                // Each case replaces the fallback with a bold name and a description that takes
                // the ability key's name as its argument; unlike Astrape, no seconds line is
                // added.
                switch (internalSkillType) {
                    case 1 ->
                            selectiveSkill = new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_active.subactive_one").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                                    Component.m_237110_("skill.cataclysmic_arsenal.ceraunus_active.subactive_one.desc", ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN));
                    case 2 ->
                            selectiveSkill = new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_active.subactive_two").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                                    Component.m_237110_("skill.cataclysmic_arsenal.ceraunus_active.subactive_two.desc", ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN));
                    case 3 ->
                            selectiveSkill = new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_active.subactive_three").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                                    Component.m_237110_("skill.cataclysmic_arsenal.ceraunus_active.subactive_three.desc", ModKeybind.KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN));
                }

                // Two entries: the active skill, then the selected or fallback sub-skill.
                return List.of(
                        new CodexEntryData(Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_active").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                                Component.m_237115_("skill.cataclysmic_arsenal.ceraunus_active.desc").m_130940_(ChatFormatting.DARK_GREEN)),
                        selectiveSkill);
            }
        }

        // Reached outside Epic Fight mode or when there is no local player.
        return List.of();
    }

    @Override
    public boolean transferInnateSkill() {
        // True exactly when the Epic Fight check passes, which matches when the other methods
        // return content.
        return this.cataclysmic_arsenal$isEpicFightActive();
    }
}
