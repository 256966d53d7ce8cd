// Stand-in for Minecraft: the vanilla items the host's game logic looks for.
package net.minecraft.world.item;

public class Items {
    /** Held in a hand, it saves its holder from death once (LivingEntity). */
    public static final Item f_42747_ = new Item();
}
