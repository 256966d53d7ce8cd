// Stand-in for Minecraft: a key binding; the host presses and releases it.
package net.minecraft.client;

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

    /** Presses (true) or releases (false) the key, as the game does when its key event comes. */
    public void m_7249_(boolean down) { this.down = down; }

    @Override
    public String toString() { return name; }
}
