// Stand-in for the author's library: a codex page for an item drawn as a 3D model (its name, texts, skills, passives and model placement).
package lannerix.sl.codex.interfaces.renderable;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import lannerix.sl.codex.data.CodexEntryData;

public interface IRenderableItemCodex {
    enum CodexItemType { WEAPON }

    Component getName();

    Component getDescription();

    Vec3 getScaleParam();

    Vec3 getTranslateParam();

    float getRotation();

    CodexItemType getItemType();

    List<CodexEntryData> getSkills();

    List<CodexEntryData> getPassives();
}
