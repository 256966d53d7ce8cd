// Stand-in for the author's library: checks what a player wears in each slot, whether it is on cooldown, and counts armour-set pieces.
package lannerix.sl.library.util.helper.entity;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EquipmentHelper {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Whether the slot holds that item. */
    public static boolean isArmorPartValid(Player player, EquipmentSlot slot, Item item) {
        ItemStack stack = player.m_6844_(slot);
        return !stack.m_41619_() && stack.m_41720_() == item;
    }

    /** Whether the item in the slot is on the player's item cooldowns (an empty slot is not). */
    public static boolean isArmorPartInCooldown(Player player, EquipmentSlot slot) {
        ItemStack stack = player.m_6844_(slot);
        return !stack.m_41619_() && player.m_36335_().m_41519_(stack.m_41720_());
    }

    public static boolean isWearingFullArmorSet(Player player, Item helmet, Item chestplate, Item leggings, Item boots) {
        return getArmorPieces(player, helmet, chestplate, leggings, boots) == 4;
    }

    /** How many of the four armour slots hold their piece. */
    public static int getArmorPieces(Player player, Item helmet, Item chestplate, Item leggings, Item boots) {
        return getAdvancedArmorPieces(player, new Item[]{helmet}, new Item[]{chestplate}, new Item[]{leggings}, new Item[]{boots});
    }

    /** As getArmorPieces, with any of several items counting for a slot. */
    public static int getAdvancedArmorPieces(Player player, Item[] helmets, Item[] chestplates, Item[] leggings, Item[] boots) {
        Item[][] pieces = {helmets, chestplates, leggings, boots};
        int count = 0;
        for (int i = 0; i < ARMOR.length; i++) {
            for (Item item : pieces[i]) {
                if (isArmorPartValid(player, ARMOR[i], item)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
