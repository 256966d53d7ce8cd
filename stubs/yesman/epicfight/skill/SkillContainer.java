// Stand-in for Epic Fight: a player's skill slot: the skill in it, its data, resource and activation.
package yesman.epicfight.skill;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.network.FriendlyByteBuf;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final SkillSlot slot;
    private final SkillDataManager dataManager = new SkillDataManager(this);
    private Skill skill;
    private float resource;
    private boolean activated;
    private int remainDuration;

    public SkillContainer(PlayerPatch<?> executor, SkillSlot slot) {
        this.executor = executor;
        this.slot = slot;
    }

    public PlayerPatch<?> getExecutor() { return executor; }

    public ServerPlayerPatch getServerExecutor() { return (ServerPlayerPatch) executor; }

    public SkillSlot getSlot() { return slot; }

    public Skill getSkill() { return skill; }

    public boolean isEmpty() { return skill == null; }

    public SkillDataManager getDataManager() { return dataManager; }

    /** Puts a skill in the slot: the old one is removed first, the new one's data keys start at their defaults. */
    public void setSkill(Skill newSkill) {
        if (newSkill == skill) return;
        if (skill != null) {
            if (activated) deactivate();
            skill.onRemoved(this);
        }
        skill = newSkill;
        resource = 0;
        dataManager.reset(newSkill);
        if (newSkill != null) newSkill.onInitiate(this);
    }

    public float getResource() { return resource; }

    public void setResource(float resource) { this.resource = Math.max(0, resource); }

    public boolean isActivated() { return activated; }

    public int getRemainDuration() { return remainDuration; }

    /** Active for the ticks given; the server tells the client. */
    public void activate(int duration) {
        activated = true;
        remainDuration = duration;
        syncActivation();
    }

    public void deactivate() {
        activated = false;
        remainDuration = 0;
        syncActivation();
    }

    private void syncActivation() {
        if (!executor.isLogicalClient()) SLLibraryNetwork.sendToAll(new Activation(executor.getOriginal().m_19879_(), ((SkillSlots) slot).ordinal(), activated, remainDuration));
    }

    /** One tick on its side: the skill's update, then a DURATION skill's time runs down. */
    public void tick() {
        if (skill == null) return;
        skill.updateContainer(this);
        if (activated && skill.getActivateType() == Skill.ActivateType.DURATION && !executor.isLogicalClient() && --remainDuration <= 0) {
            skill.cancelOnServer(this, new FriendlyByteBuf());
        }
    }

    /** The server's activation state of a slot, for the client's container. */
    public record Activation(int entityId, int slot, boolean activated, int duration) {
        static {
            SLLibraryNetwork.registerPacket(Activation.class, Activation::encode, Activation::new, Activation::handle);
        }

        public Activation(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readInt()); }

        public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId).writeInt(slot).writeBoolean(activated).writeInt(duration); }

        public void handle() {
            PlayerPatch<?> patch = EpicFightCapabilities.playerPatchOn(true, entityId);
            if (patch == null) return;
            SkillContainer container = patch.getSkill(SkillSlots.values()[slot]);
            container.activated = activated;
            container.remainDuration = duration;
        }
    }
}
