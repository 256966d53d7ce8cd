// Stand-in for Epic Fight: its key bindings.
package yesman.epicfight.client.input;

import net.minecraft.client.KeyMapping;

public class EpicFightKeyMappings {
    public static final KeyMapping WEAPON_INNATE_SKILL = new KeyMapping("key.epicfight.weapon_innate_skill", 82, "key.epicfight.combat");
}
