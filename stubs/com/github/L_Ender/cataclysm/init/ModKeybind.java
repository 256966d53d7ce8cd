// Stand-in for the Cataclysm mod: its key bindings for the weapon and armour abilities (the host presses them).
package com.github.L_Ender.cataclysm.init;

import net.minecraft.client.KeyMapping;

public class ModKeybind {
    public static final KeyMapping KEY_ABILITY = new KeyMapping("key.cataclysm.ability", 88, "key.categories.cataclysm");
    public static final KeyMapping HELMET_KEY_ABILITY = new KeyMapping("key.cataclysm.helmet_ability", 86, "key.categories.cataclysm");
    public static final KeyMapping CHESTPLATE_KEY_ABILITY = new KeyMapping("key.cataclysm.chestplate_ability", 67, "key.categories.cataclysm");
    public static final KeyMapping BOOTS_KEY_ABILITY = new KeyMapping("key.cataclysm.boots_ability", 90, "key.categories.cataclysm");
}
