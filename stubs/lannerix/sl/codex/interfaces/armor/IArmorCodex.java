// Stand-in for the author's library: a codex page for a piece of armour (its name, slot, layout correction, skills and passives).
package lannerix.sl.codex.interfaces.armor;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;

import lannerix.sl.codex.data.CodexEntryData;

public interface IArmorCodex {
    Component getName();

    Component getDescription();

    EquipmentSlot getArmorSlot();

    int getCorrectionFactor();

    List<CodexEntryData> getPassives();

    List<CodexEntryData> getSkills();
}
