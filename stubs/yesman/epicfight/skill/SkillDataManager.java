// Stand-in for Epic Fight: a container's skill data; set on one side, a value reaches the other side's container through a packet.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillDataManager {
    private final SkillContainer container;
    private final Map<SkillDataKey<?>, Object> data = new HashMap<>();

    SkillDataManager(SkillContainer container) { this.container = container; }

    /** The keys that list the new skill's class, at their defaults. */
    void reset(Skill skill) {
        data.clear();
        if (skill == null) return;
        for (SkillDataKey<?> key : EpicFightRegistries.SKILL_DATA_KEYS.values()) {
            if (key.belongsTo(skill)) data.put(key, key.getDefaultValue());
        }
    }

    public boolean hasData(SkillDataKey<?> key) { return data.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getDataValue(SkillDataKey<T> key) { return (T) data.get(key); }

    /** Sets the value here; the server also sends a syncable key's value to the client. */
    public <T> void setData(SkillDataKey<T> key, T value) {
        if (!data.containsKey(key)) return;
        data.put(key, value);
        if (key.syncable() && !container.getExecutor().isLogicalClient()) send(key, value);
    }

    /** Sets the value here and on the other side. */
    public <T> void setDataSync(SkillDataKey<T> key, T value) {
        if (!data.containsKey(key)) return;
        data.put(key, value);
        send(key, value);
    }

    public <T> void setDataF(SkillDataKey<T> key, Function<T, T> change) { setData(key, change.apply(getDataValue(key))); }

    private <T> void send(SkillDataKey<T> key, T value) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        key.getCodec().encode(value, buf);
        boolean fromClient = container.getExecutor().isLogicalClient();
        Packet packet = new Packet(!fromClient, container.getExecutor().getOriginal().m_19879_(), ((SkillSlots) container.getSlot()).ordinal(), EpicFightRegistries.SKILL_DATA_KEYS.getKey(key).toString(), buf.readBytes(buf.readableBytes()));
        if (fromClient) SLLibraryNetwork.sendToServer(packet);
        else SLLibraryNetwork.sendToAll(packet);
    }

    /** One value for the same slot of the same player on the other side. */
    public record Packet(boolean toClient, int entityId, int slot, String key, byte[] value) {
        static {
            SLLibraryNetwork.registerPacket(Packet.class, Packet::encode, Packet::new, Packet::handle);
        }

        public Packet(FriendlyByteBuf buf) { this(buf.readBoolean(), buf.readInt(), buf.readInt(), buf.m_130277_(), buf.readBytes(buf.m_130242_())); }

        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(toClient).writeInt(entityId).writeInt(slot).m_130070_(key);
            buf.m_130130_(value.length).writeBytes(value);
        }

        public void handle() {
            PlayerPatch<?> patch = EpicFightCapabilities.playerPatchOn(toClient, entityId);
            if (patch == null) return;
            SkillDataKey<?> dataKey = EpicFightRegistries.SKILL_DATA_KEYS.getValue(ResourceLocation.parse(key));
            SkillDataManager manager = patch.getSkill(SkillSlots.values()[slot]).getDataManager();
            if (dataKey != null && manager.data.containsKey(dataKey)) manager.data.put(dataKey, dataKey.getCodec().decode(new FriendlyByteBuf().writeBytes(value)));
        }
    }
}
