// Stand-in for Epic Fight: a skill: how it activates, what it costs, and the hooks its container calls.
package yesman.epicfight.skill;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class Skill {
    public enum ActivateType { ONE_SHOT, DURATION, DURATION_INFINITE, TOGGLE, HELD }

    public enum Resource { NONE, WEAPON_CHARGE }

    /** How long a DURATION skill stays active, in ticks, unless a skill says otherwise. */
    public static final int DEFAULT_DURATION = 200;

    protected final ResourceLocation registryName;
    protected final SkillCategory category;
    protected final ActivateType activateType;
    protected final Resource resource;
    protected float consumption;

    public Skill(SkillBuilder<? extends Skill> builder) {
        this.registryName = builder.registryName;
        this.category = builder.category;
        this.activateType = builder.activateType;
        this.resource = builder.resource;
    }

    public static <T extends Skill> SkillBuilder<T> createBuilder(Function<SkillBuilder<T>, T> constructor) { return new SkillBuilder<>(constructor); }

    public ResourceLocation getRegistryName() { return registryName; }

    public String getTranslationKey() { return "skill." + registryName.m_135827_() + "." + registryName.m_135815_(); }

    public ActivateType getActivateType() { return activateType; }

    public int getMaxDuration() { return DEFAULT_DURATION; }

    public boolean isActivated(SkillContainer container) { return container.isActivated(); }

    public void onInitiate(SkillContainer container) {}

    public void onRemoved(SkillContainer container) {}

    /** Each tick, on both sides. */
    public void updateContainer(SkillContainer container) {}

    /** Enough resource, and a DURATION skill not already running. */
    public boolean canExecute(SkillContainer container) {
        if (activateType == ActivateType.DURATION && container.isActivated()) return false;
        return resource == Resource.NONE || container.getResource() >= consumption;
    }

    /** Spends the cost; a DURATION skill becomes active for its duration. */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        if (resource != Resource.NONE) setConsumptionSynchronize(container, container.getResource() - consumption);
        if (activateType == ActivateType.DURATION) container.activate(getMaxDuration());
    }

    public void cancelOnServer(SkillContainer container, FriendlyByteBuf args) {
        if (container.isActivated()) container.deactivate();
    }

    public void setConsumptionSynchronize(SkillContainer container, float value) { container.setResource(value); }

    public boolean shouldDraw(SkillContainer container) { return false; }

    public void drawOnGui(BattleModeGui gui, SkillContainer container, net.minecraft.client.gui.GuiGraphics guiGraphics, float x, float y, float partialTicks) {}

    public void onScreen(LocalPlayerPatch playerpatch, float resolutionX, float resolutionY) {}

    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerpatch) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_(getTranslationKey()));
        return list;
    }

    @Override
    public String toString() { return String.valueOf(registryName); }
}
