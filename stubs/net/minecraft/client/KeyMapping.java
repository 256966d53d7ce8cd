// Stand-in for Minecraft: a key binding; the host presses and releases it.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean down;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public boolean m_90857_() { return down; }

    /** The bound key's name as shown: a mouse button (codes 0-2) by its translation key, else the key's character. */
    public Component m_90863_() {
        if (defaultKey >= 0 && defaultKey <= 2) return Component.m_237115_(new String[]{"key.mouse.left", "key.mouse.right", "key.mouse.middle"}[defaultKey]);
        // Any other code is cast to one raw character; the game shows the key's translated name.
        return Component.m_237113_(String.valueOf((char) defaultKey));
    }

    /** Presses (true) or releases (false) the key, as the game does when its key event comes. */
    public void m_7249_(boolean down) { this.down = down; }

    @Override
    public String toString() { return name; }
}
