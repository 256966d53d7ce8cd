// Stand-in for Minecraft: a server player's item cooldowns; a new one is sent to that player's client, as the game's cooldown packet does.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;

public class ServerItemCooldowns extends ItemCooldowns {
    private final ServerPlayer player;

    public ServerItemCooldowns(ServerPlayer player) { this.player = player; }

    /** The host has one client: its player with this player's id takes the same cooldown. */
    @Override
    protected void m_6899_(Item item, int ticks) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.m_19879_() == player.m_19879_()) client.m_36335_().m_41524_(item, ticks);
    }
}
