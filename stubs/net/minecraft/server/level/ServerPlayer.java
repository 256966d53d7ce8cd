// Stand-in for Minecraft: the server side's player (its new item cooldowns reach its client).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    protected ItemCooldowns m_7478_() { return new ServerItemCooldowns(this); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
