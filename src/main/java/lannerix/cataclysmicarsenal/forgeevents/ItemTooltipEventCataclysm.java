/*
 * Restyles the tooltip of three Cataclysm items on the client when an overlay hub reports its
 * passive as active. onTooltip passes the event to ExecutionTasks.operate with the RESIST and
 * DEPURATE policies, a label, and inTooltip as the work to run. inTooltip edits the event's
 * tooltip list in place. SoulRenderHub governs the berserker amulet and the grudged ring, and
 * TheIncineratorHub governs the ignitium elytra chestplate.
 */
package lannerix.cataclysmicarsenal.forgeevents;

import com.github.L_Ender.cataclysm.init.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.client.overlays.SoulRenderHub;
import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;
import lannerix.sl.library.execution.policy.ErrorPolicy;
import lannerix.sl.library.execution.policy.ExecutionPolicy;
import lannerix.sl.library.execution.policy.ExecutionTasks;

@OnlyIn(Dist.CLIENT)
public class ItemTooltipEventCataclysm {
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ExecutionTasks.operate(ExecutionPolicy.RESIST, ErrorPolicy.DEPURATE, "Tooltip Event - Adder Properties", event, ItemTooltipEventCataclysm::inTooltip);
    }

    /**
     * Returns null, with the tooltip untouched, when the stack check at the top holds. Otherwise
     * it returns the same event after its list has been edited.
     */
    private static ItemTooltipEvent inTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Skipping here means no hub is read and no line is removed for this stack.
        if (stack.m_41619_()) return null;

        List<Component> tooltip = event.getToolTip();
        if (SoulRenderHub.getPassive()) {
            if (stack.m_150930_(ModItems.BERSERKER_SOUL_AMULET.get())) {
                // Removing index 0 shifts every other line up by one, and the styled name then
                // goes at the end. A three-line tooltip therefore becomes the old lines two and
                // three followed by the name.
                tooltip.remove(0);
                tooltip.add(Component.m_237115_("item.cataclysm.berserker_soul_amulet").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
            }
           if (stack.m_150930_(ModItems.RING_OF_GRUDGED.get())) {
                tooltip.remove(0);
                tooltip.add(Component.m_237115_("item.cataclysm.ring_of_grudged").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
            }
        }

        if (TheIncineratorHub.getPassive()) {
            if (stack.m_150930_(ModItems.IGNITIUM_ELYTRA_CHESTPLATE.get())) {
                // As above, the title line is removed and the styled name added at the end.
                tooltip.remove(0);
                tooltip.add(Component.m_237115_("item.cataclysm.ignitium_elytra_chestplate").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
            }
        }

        return event;
    }
}
