// Stand-in for the author's library: a codex page for a curio (its slot, name, skills and passives).
package lannerix.sl.codex.interfaces.curios;

import java.util.List;

import net.minecraft.network.chat.Component;

import lannerix.sl.codex.data.CodexEntryData;

public interface ICuriosCodex {
    String curiosSlot();

    Component getName();

    Component getDescription();

    List<CodexEntryData> getPassives();

    List<CodexEntryData> getSkills();
}
