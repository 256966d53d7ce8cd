// Stand-in for Minecraft: a player's item cooldowns, counted in the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private record Cooldown(int startTime, int endTime) {}

    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) {
        Cooldown cooldown = cooldowns.get(item);
        return cooldown != null && cooldown.endTime > tickCount;
    }

    /** Puts the item on cooldown for that many ticks (from now, replacing any running one). */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
        m_6899_(item, ticks);
    }

    /** One tick: cooldowns that have run out end. */
    public void m_41518_() {
        tickCount++;
        cooldowns.entrySet().removeIf(entry -> entry.getValue().endTime <= tickCount);
    }

    protected void m_6899_(Item item, int ticks) {}
}
