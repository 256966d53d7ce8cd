// Stand-in for Minecraft: a stack of one item, with its NBT tag (which holds its enchantments and wear; worn out, it is used up) and its tooltip.
package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    /** How tooltips print amounts: up to two decimals. */
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private final Item item;
    private CompoundTag tag;
    private int count = 1;

    public ItemStack(Item item) { this.item = item; }

    /**
     * An empty stack gives null in this stub, while Minecraft gives air.
     */
    public Item m_41720_() { return count <= 0 ? null : item; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public boolean m_150930_(Item item) { return this.item == item; }

    /** The tooltip: the item's name, the item's own lines, then Forge's ItemTooltipEvent may change them. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        List<Component> lines = new ArrayList<>();
        // This stub adds no enchantment, attribute or other vanilla lines, unlike Minecraft's
        // tooltip.
        lines.add(Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_()));
        item.appendHoverText(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /** Adds the enchantment at the level to the tag's "Enchantments" list. */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag tag = m_41784_();
        ListTag list = tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(enchantment));
        entry.m_128405_("lvl", level);
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    /** The enchantment's level as the tag's "Enchantments" list holds it, 0 if it is not there. */
    public int getEnchantmentLevel(Enchantment enchantment) {
        if (tag == null) return 0;
        ListTag list = tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128461_("id").equals(String.valueOf(enchantment))) return entry.m_128451_("lvl");
        }
        return 0;
    }

    /** Points of wear (the tag's "Damage"). */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /**
     * Wears the stack by that many points (not on the client, nor for a creative player, nor for
     * an item that never wears); at its last point onBroken runs and the stack is used up.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unbreaking is not applied in this stub, while Minecraft may skip each point of wear
        // according to its level.
        if (m_41619_() || item.m_41462_() <= 0 || entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_7500_()) return;
        int damage = m_41773_() + amount;
        m_41784_().m_128405_("Damage", damage);
        if (damage < item.m_41462_()) return;
        onBroken.accept(entity);
        count--;
        m_41784_().m_128405_("Damage", 0);
    }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return item.m_7203_(level, player, hand);
    }

    public UseAnim m_41780_() { return item.m_6164_(this); }

    public int m_41779_() { return item.m_8105_(this); }
}
