/*
 * Gives the Monstrous_Helm item codex data on the client as head-slot armor: a fixed styled name,
 * a null description, a correction factor of 0, no skills and two passive entries. The passives
 * appear only when cataclysmic_arsenal$isEpicFightActive holds. That needs the player's Epic Fight
 * patch to exist, Epic Fight mode to be on, and the persistent-data lookup m_128471_ for the
 * shared tag key to return true.
 */
package lannerix.cataclysmicarsenal.mixins.forge;

import com.github.L_Ender.cataclysm.items.Monstrous_Helm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.armor.IArmorCodex;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(Monstrous_Helm.class)
public class MonstrousHelmCodexMixinClient implements IArmorCodex {

    /**
     * Persistent-data key read by the Epic Fight check; changing this string changes which flag
     * gates the passives.
     */
    @Unique
    private static final String cataclysmic_arsenal$InfernalForgeHoldingTag = "cataclysmic_arsenal.infernal_forge.is_valid";

    @Unique
    private boolean cataclysmic_arsenal$isEpicFightActive() {
        Player player = Minecraft.m_91087_().f_91074_;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);

        // The && order means isEpicFightMode is called only on a non-null patch, and the
        // persistent data is read only once Epic Fight mode is on.
        return patch != null &&
                patch.isEpicFightMode() &&
                player.getPersistentData().m_128471_(cataclysmic_arsenal$InfernalForgeHoldingTag);
    }

    @Override public Component getName() {
        return Component.m_237115_("item.cataclysm.monstrous_helm").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
    }

    @Override public Component getDescription() {
        // Returns null rather than an empty component, unlike the Infernal_forge codex.
        return null;
    }

    @Override public EquipmentSlot getArmorSlot() {
        return EquipmentSlot.HEAD;
    }

    /**
     * Always 0 here; the Ignitium helmet returns 14 from the same method.
     */
    @Override public int getCorrectionFactor() {
        return 0;
    }

    @Override
    public List<CodexEntryData> getPassives() {
        // If the check fails, an immutable empty list is returned before the player is read a
        // second time.
        if (!this.cataclysmic_arsenal$isEpicFightActive()) return List.of();

        // The player is read again here, and if it is null an empty list is returned even though
        // the check above passed.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return List.of();
        List<CodexEntryData> passives = new ArrayList<>();

        passives.add(new CodexEntryData(
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.monstrous_helm.passive_one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.monstrous_helm.passive_one.desc").m_130940_(ChatFormatting.GREEN)
        ));

        passives.add(new CodexEntryData(
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.monstrous_helm.passive_two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                Component.m_237115_("skill.cataclysmic_arsenal.infernal_forge.monstrous_helm.passive_two.desc").m_130940_(ChatFormatting.GREEN)
        ));

        return passives;
    }

    @Override
    public List<CodexEntryData> getSkills() {
        return List.of();
    }
}
