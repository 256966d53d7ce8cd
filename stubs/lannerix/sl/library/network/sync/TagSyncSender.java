// Stand-in for the author's library: writes a persistent-data key on one side and sends it to the other, as the sync method says.
package lannerix.sl.library.network.sync;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TagSyncSender {
    /**
     * STC: the server sends the value to the player's client, which writes its copy (the server
     * copy is left alone). SAVE_AND_STC: the server writes its copy, then sends. SAVE_AND_CTS: the
     * client writes its copy, then sends to the server, which writes the server copy.
     * IF_DIFFERENT_*: nothing happens when the value is already there: the written copy for the
     * SAVE modes, the last value sent to that player for IF_DIFFERENT_STC.
     */
    public enum SyncMethod {
        STC(false, true, false),
        SAVE_AND_STC(true, true, false),
        SAVE_AND_CTS(true, false, false),
        IF_DIFFERENT_STC(false, true, true),
        IF_DIFFERENT_SAVE_AND_STC(true, true, true),
        IF_DIFFERENT_SAVE_AND_CTS(true, false, true);

        final boolean save;
        final boolean toClient;
        final boolean ifDifferent;

        SyncMethod(boolean save, boolean toClient, boolean ifDifferent) {
            this.save = save;
            this.toClient = toClient;
            this.ifDifferent = ifDifferent;
        }
    }

    /** Per server player: the last value sent to its client under each key (STC modes). */
    private static final Map<Player, Map<String, Object>> LAST_SENT = new WeakHashMap<>();

    public static void sendBoolean(SyncMethod method, Player player, String key, boolean value) { send(method, player, key, value); }

    public static void sendInt(SyncMethod method, Player player, String key, int value) { send(method, player, key, value); }

    public static void sendFloat(SyncMethod method, Player player, String key, float value) { send(method, player, key, value); }

    /**
     * A mode called on the side it sends to only writes that side's copy: STC modes on the
     * client, CTS modes on the server.
     */
    private static synchronized void send(SyncMethod method, Player player, String key, Object value) {
        CompoundTag data = player.getPersistentData();
        boolean clientSide = player.m_9236_().f_46443_;
        if (method.toClient == clientSide) {
            if (method.ifDifferent && TagValueCodec.holds(data, key, value)) return;
            TagValueCodec.put(data, key, value);
            return;
        }
        if (method.toClient) {
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            Map<String, Object> sent = LAST_SENT.computeIfAbsent(player, p -> new HashMap<>());
            if (method.ifDifferent && (method.save ? TagValueCodec.holds(data, key, value) : value.equals(sent.get(key)))) return;
            if (method.save) TagValueCodec.put(data, key, value);
            sent.put(key, value);
            STCFocalTagSyncSender.sendOnly(serverPlayer, key, value);
        } else {
            if (method.ifDifferent && TagValueCodec.holds(data, key, value)) return;
            TagValueCodec.put(data, key, value);
            CTSFocalTagSyncSender.send(key, value);
        }
    }
}
