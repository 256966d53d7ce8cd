// Stand-in for Minecraft: the client's options (here the vanilla key binding the mod reads).
package net.minecraft.client;

public class Options {
    /** The "use item" key (right mouse button by default). */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", 341, "key.categories.movement");
}
