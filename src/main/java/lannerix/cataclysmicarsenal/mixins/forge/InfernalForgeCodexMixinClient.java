/*
 * Adds codex data to the Infernal_forge item on the client: a styled name, a description, two
 * passive entries and one active skill entry, each built from translation keys. The description,
 * passives and skills first check ClientPatchPlayerHelper.isInCombatMode(). Outside combat mode
 * they return an empty literal or immutable empty lists, so the codex shows only the name. The
 * tooltip injection uses the same check to replace the whole hover text with that styled name.
 */
package lannerix.cataclysmicarsenal.mixins.forge;

import com.github.L_Ender.cataclysm.items.Infernal_forge;

import java.util.ArrayList;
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
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;
import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

@Mixin(Infernal_forge.class)
public class InfernalForgeCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {

    /**
     * Runs at TAIL, after the item's own appendHoverText has filled the list, so clear() removes
     * every line the item added and not only later ones. Outside combat mode the tooltip is left
     * exactly as the item built it.
     */
    @Inject(
            method = "appendHoverText",
            at = @At("TAIL")
    )
    private void overrideTooltip(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            tooltip.clear();
            tooltip.add(
                    Component.m_237115_("item.cataclysm.infernal_forge")
                            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
            );
        }
    }

    /**
     * The name does not depend on combat mode, unlike every other text-producing member here.
     */
    @Override public Component getName() {
        return Component.m_237115_("item.cataclysm.infernal_forge").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
    }

    @Override public Component getDescription() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            return Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.desc").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
        }
        // Outside combat mode the description is an empty literal rather than null.
        return Component.m_237113_("");
    }

    /**
     * Both transform parameters return the same constant Vec3.f_82478_ and the rotation is 0,
     * whatever the state.
     */
    @Override public Vec3 getScaleParam() { return Vec3.f_82478_; }
    @Override public Vec3 getTranslateParam() { return Vec3.f_82478_; }
    @Override public float getRotation() { return 0.0F; }
    @Override public CodexItemType getItemType() { return CodexItemType.WEAPON; }

    @Override
    public List<CodexEntryData> getPassives() {
        // Combat mode is checked before the player is read. The player from
        // Minecraft.m_91087_().f_91074_ may still be null, and then an empty list is returned.
        if (!ClientPatchPlayerHelper.isInCombatMode()) return List.of();

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return List.of();
        // A new ArrayList holding exactly two entries is built on each call, while the early exits
        // return immutable List.of() values.
        List<CodexEntryData> passives = new ArrayList<>();

        passives.add(new CodexEntryData(
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.passive_one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.passive_one.desc").m_130940_(ChatFormatting.GREEN)
        ));

        passives.add(new CodexEntryData(
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.passive_two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.passive_two.desc").m_130940_(ChatFormatting.GREEN)
        ));

        return passives;
    }

    /**
     * Returns one active entry in combat mode and an immutable empty list otherwise; unlike
     * getPassives it never reads the player.
     */
    @Override
    public List<CodexEntryData> getSkills() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            return List.of(new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.active").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                    Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.active.desc").m_130940_(ChatFormatting.DARK_GREEN)
            ));
        }
        return List.of();
    }

    @Override public boolean transferInnateSkill() { return false; }
}
