// Stand-in for Minecraft: a use of an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;

    /**
     * Carries no block hit, unlike Minecraft's.
     */
    public UseOnContext(Player player, InteractionHand hand) {
        this.player = player;
        this.hand = hand;
    }
}
