// Stand-in for Minecraft: a use of an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;

    public UseOnContext(Player player, InteractionHand hand) {
        this.player = player;
        this.hand = hand;
    }

    public Level m_43725_() { return player.m_9236_(); }

    public Player m_43723_() { return player; }

    public InteractionHand m_43724_() { return hand; }

    public ItemStack m_43722_() { return player.m_21120_(hand); }
}
