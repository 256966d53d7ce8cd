// Stand-in for the author's library: the elements' internal cooldown: while it runs, a weapon's element lands on a target at most once per window.
package lannerix.sl.elements.combat.cooldowns;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ICD {
    /** The window, in ticks, between two applications of an element by one attacker to one target. */
    public static final int WINDOW_TICKS = 50;
    /** Persistent-data key on the server player: true while its internal cooldown is stopped. */
    private static final String STOPPED_TAG = "sl.elements.icd_stopped";

    /** Per target: the game time each attacker last applied an element to it. */
    private static final Map<LivingEntity, Map<Integer, Long>> LAST_APPLIED = new WeakHashMap<>();

    /** START and STOP switch a player's internal cooldown on and off; IS_ENABLE and IS_DISABLE read it (it runs unless stopped). */
    public static final class Protocol {
        public static final Command START = player -> player.getPersistentData().m_128379_(STOPPED_TAG, false);
        public static final Command STOP = player -> player.getPersistentData().m_128379_(STOPPED_TAG, true);
        public static final Query IS_ENABLE = player -> !player.getPersistentData().m_128471_(STOPPED_TAG);
        public static final Query IS_DISABLE = player -> player.getPersistentData().m_128471_(STOPPED_TAG);

        private Protocol() {}
    }

    @FunctionalInterface
    public interface Command {
        void execute(ServerPlayer player);
    }

    @FunctionalInterface
    public interface Query {
        boolean get(ServerPlayer player);
    }

    /**
     * Whether the attacker's element lands on the target now, and if so, marks it. Always for an
     * attacker whose internal cooldown is stopped; otherwise once per window.
     */
    public static synchronized boolean tryApply(LivingEntity attacker, LivingEntity target) {
        long now = target.m_9236_().m_46467_();
        if (attacker instanceof Player player && player.getPersistentData().m_128471_(STOPPED_TAG)) return true;
        Map<Integer, Long> byAttacker = LAST_APPLIED.computeIfAbsent(target, t -> new HashMap<>());
        Long last = byAttacker.get(attacker.m_19879_());
        if (last != null && now - last < WINDOW_TICKS) return false;
        byAttacker.put(attacker.m_19879_(), now);
        return true;
    }
}
