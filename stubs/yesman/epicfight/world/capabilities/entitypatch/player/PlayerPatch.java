// Stand-in for Epic Fight: the Epic Fight side of a player: Epic Fight (battle) mode, the weapon skill slots filled from the held item, skill keys (pressed, held, released), left clicks (Epic Fight or vanilla attacks) and weight.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.github.L_Ender.cataclysm.items.ILeftClick;

import lannerix.sl.epicfight.events.EFKeyUseInputEvent;
import lannerix.sl.epicfight.events.EFPlayerAnimationEvent;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.modules.ChargeableSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

/**
 * On the server, a player's keys arrive as InputPacket and go through onInput. Pressing the innate
 * key runs the innate skill, or starts holding it if it is chargeable; tick then counts charging
 * ticks until the key is released or the skill's allowed maximum is reached. Each tick the two
 * weapon slots are refilled whenever the held item changes, and that change also resets the combo.
 * A left click plays the next basic combo attack in Epic Fight mode, or else a vanilla attack.
 * Animations and hold state that the server changes reach clients through the Play and Hold
 * packets, which find the patch by entity id.
 */
public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    /** The weight of a player with nothing on (Epic Fight's base). */
    public static final float BASE_WEIGHT = 40.0F;
    public enum Input { INNATE_PRESS, INNATE_RELEASE, ATTACK, USE }

    private final Map<SkillSlots, SkillContainer> containers = new EnumMap<>(SkillSlots.class);
    private boolean epicFightMode;
    private Item heldItem;
    private SkillContainer holding;
    private int chargingTicks;
    private int comboCounter;
    private float weight = BASE_WEIGHT;

    public PlayerPatch(T original) {
        super(original);
        for (SkillSlots slot : SkillSlots.values()) containers.put(slot, new SkillContainer(this, slot));
    }

    public boolean isEpicFightMode() { return epicFightMode; }

    public void toMode(boolean epicFightMode) { this.epicFightMode = epicFightMode; }

    public SkillContainer getSkill(SkillSlot slot) { return containers.get((SkillSlots) slot); }

    public float getWeight() { return weight; }

    public void setWeight(float weight) { this.weight = weight; }

    public boolean isHoldingSkill(Skill skill) { return holding != null && holding.getSkill() == skill; }

    public int getSkillChargingTicks() { return chargingTicks; }

    @Override
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        super.playAnimationSynchronized(animation, transitionTime);
        if (!isLogicalClient()) SLLibraryNetwork.sendToAll(new Play(original.m_19879_(), animation.registryName().toString(), transitionTime));
    }

    @Override
    public void stopPlaying(AssetAccessor<? extends StaticAnimation> animation) {
        super.stopPlaying(animation);
        if (!isLogicalClient()) SLLibraryNetwork.sendToAll(new Play(original.m_19879_(), "!" + animation.registryName(), 0));
    }

    /** One tick: the weapon slots follow the held item, a held skill charges, skills and animations tick. */
    @Override
    public void tick() {
        ItemStack stack = original.m_21205_();
        if (stack.m_41720_() != heldItem) {
            heldItem = stack.m_41720_();
            CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(stack);
            comboCounter = 0;
            getSkill(SkillSlots.WEAPON_PASSIVE).setSkill(capability.getPassiveSkill());
            getSkill(SkillSlots.WEAPON_INNATE).setSkill(capability.getInnateSkill(this, stack));
        }
        if (holding != null) {
            chargingTicks++;
            if (!isLogicalClient()) {
                ChargeableSkill chargeable = (ChargeableSkill) holding.getSkill();
                chargeable.holdTick(holding);
                if (chargingTicks >= chargeable.getAllowedMaxChargingTicks()) releaseHeld();
            }
        }
        for (SkillContainer container : containers.values()) container.tick();
        super.tick();
    }

    /** The server's answer to the player's input (in Epic Fight mode the use key posts the library's use-input event). */
    public void onInput(Input input) {
        SkillContainer innate = getSkill(SkillSlots.WEAPON_INNATE);
        switch (input) {
            case INNATE_PRESS -> {
                if (!epicFightMode || innate.isEmpty() || holding != null || !innate.getSkill().canExecute(innate)) return;
                if (innate.getSkill() instanceof ChargeableSkill chargeable) {
                    holding = innate;
                    chargingTicks = 0;
                    chargeable.startHolding(innate);
                    SLLibraryNetwork.sendToAll(new Hold(original.m_19879_(), true));
                } else {
                    innate.getSkill().executeOnServer(innate, new FriendlyByteBuf());
                }
            }
            case INNATE_RELEASE -> { if (holding != null) releaseHeld(); }
            case ATTACK -> attack();
            case USE -> { if (epicFightMode) MinecraftForge.EVENT_BUS.post(new EFKeyUseInputEvent.ServerUseInputEvent(this)); }
        }
    }

    private void releaseHeld() {
        SkillContainer container = holding;
        ChargeableSkill chargeable = (ChargeableSkill) container.getSkill();
        chargeable.onStopHolding(container, new SPSkillExecutionFeedback(true));
        chargeable.resetHolding(container);
        holding = null;
        SLLibraryNetwork.sendToAll(new Hold(original.m_19879_(), false));
    }

    /**
     * A left click: Cataclysm's swing message reaches a held ILeftClick item; then in Epic Fight mode
     * the next attack of the held weapon's basic combo (its last two are the dash and air attacks),
     * else a vanilla attack on the nearest living entity in reach.
     */
    private void attack() {
        if (original.m_21205_().m_41720_() instanceof ILeftClick item) item.onLeftClick(original.m_21205_(), original);
        if (!epicFightMode) {
            original.m_9236_().m_6443_(LivingEntity.class, weaponCollider().boxFor(this, getArmature().searchJointByName("Tool_R")), target -> target != original && target.m_6084_()).stream()
                    .min(Comparator.comparingDouble(original::m_20280_)).ifPresent(original::m_5706_);
            return;
        }
        List<AnimationManager.AnimationAccessor<?>> combo = EpicFightCapabilities.getItemStackCapability(original.m_21205_()).getAutoAttackMotion(this);
        if (combo.isEmpty()) return;
        // This stub cycles only through the basic attacks and never plays the dash or air attack,
        // while Epic Fight picks those when the player sprints or is in the air. With the five
        // fist entries, basic is 3, so the counter plays entries 0, 1, 2, 0 and so on.
        int basic = Math.max(1, combo.size() - 2);
        playAnimationSynchronized(combo.get(comboCounter++ % basic), 0.05F);
    }

    @Override
    protected Collider weaponCollider() {
        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(original.m_21205_());
        return capability instanceof WeaponCapability weapon && weapon.getWeaponCollider() != null ? weapon.getWeaponCollider() : super.weaponCollider();
    }

    /** Skills may change the attack speed an attack plays at (the library's attack-speed event). */
    @Override
    protected double getAttackSpeed() {
        EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event = new EFPlayerAttackSpeedEvent.EFAttackSpeedEvent(this, super.getAttackSpeed());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAttackSpeed();
    }

    @Override
    public void onAttackState(AttackAnimation animation, int state, AttackAnimation.Phase phase) {
        super.onAttackState(animation, state, phase);
        if (!isLogicalClient()) MinecraftForge.EVENT_BUS.post(new EFPlayerAnimationEvent.AnimationEvent(this, animation.getAccessor(), state));
    }

    /** Client to server: a key of the player. */
    public record InputPacket(int entityId, Input input) {
        static {
            SLLibraryNetwork.registerPacket(InputPacket.class, InputPacket::encode, InputPacket::new, InputPacket::handle);
        }

        public InputPacket(FriendlyByteBuf buf) { this(buf.readInt(), Input.values()[buf.readInt()]); }

        public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId).writeInt(input.ordinal()); }

        public void handle() {
            PlayerPatch<?> patch = EpicFightCapabilities.playerPatchOn(false, entityId);
            if (patch != null) patch.onInput(input);
        }
    }

    /** Server to client: an animation the server played (or, with "!", stopped). */
    public record Play(int entityId, String animation, float transitionTime) {
        static {
            SLLibraryNetwork.registerPacket(Play.class, Play::encode, Play::new, Play::handle);
        }

        public Play(FriendlyByteBuf buf) { this(buf.readInt(), buf.m_130277_(), buf.readFloat()); }

        public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId).m_130070_(animation).writeFloat(transitionTime); }

        @SuppressWarnings("unchecked")
        public void handle() {
            PlayerPatch<?> patch = EpicFightCapabilities.playerPatchOn(true, entityId);
            boolean stop = animation.startsWith("!");
            var accessor = (AssetAccessor<? extends StaticAnimation>) AnimationManager.byKey(net.minecraft.resources.ResourceLocation.parse(stop ? animation.substring(1) : animation));
            if (patch == null || accessor == null) return;
            if (stop) patch.animator.stopPlaying(accessor);
            else patch.animator.playAnimation(accessor, transitionTime);
        }
    }

    /** Server to client: the innate skill is held (or no longer). */
    public record Hold(int entityId, boolean holding) {
        static {
            SLLibraryNetwork.registerPacket(Hold.class, Hold::encode, Hold::new, Hold::handle);
        }

        public Hold(FriendlyByteBuf buf) { this(buf.readInt(), buf.readBoolean()); }

        public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId).writeBoolean(holding); }

        public void handle() {
            PlayerPatch<?> patch = EpicFightCapabilities.playerPatchOn(true, entityId);
            if (patch == null) return;
            SkillContainer innate = patch.getSkill(SkillSlots.WEAPON_INNATE);
            if (!holding && patch.holding != null && innate.getSkill() instanceof ChargeableSkill chargeable) chargeable.resetHolding(innate);
            patch.holding = holding ? innate : null;
            patch.chargingTicks = 0;
        }
    }
}
