// Stand-in for Minecraft: an item type and its default behaviour (no use, hit or carry behaviour, no tooltip lines of its own, the default armour texture).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /**
     * This stub never starts using the item, while Minecraft's default starts eating when the item
     * is food.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {}

    public int m_8105_(ItemStack stack) { return 0; }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** The item's own tooltip lines under its name (none by default). */
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** Forge's armour texture hook: null keeps the default texture. */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }
    /** Points of wear it takes before it breaks (0: it never wears). */
    public int m_41462_() { return 0; }

    // hurtEnemy and inventoryTick go by the names the mod's mixins target (no refmap here).
    /** After its holder hurt the target with it: nothing by default. */
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /** Each tick while an entity carries it (held or worn): nothing by default. */
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
}
