// Stand-in for the author's library: what every skill event receiver names: the mod that owns it and its skill's id.
package lannerix.sl.epicfight.skills.interfaces;

import net.minecraft.resources.ResourceLocation;

public interface IEFSkillEvent {
    String putCaller();

    ResourceLocation putSkill();
}
