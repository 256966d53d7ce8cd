// Stand-in for Curios: the curio inventories of players (a necklace, two rings and a hands slot each; other entities have none).
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosApi {
    /**
     * Nothing here is saved with the entity, unlike Curios, which stores the inventory in entity
     * data.
     */
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    /** The entity's curio inventory: present for players (made on first use), empty for others. */
    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        // Every player gets these fixed slots; in Curios an entity's slots come from slot
        // definitions and can change.
        return LazyOptional.of(INVENTORIES.computeIfAbsent(entity, e -> new Inventory(Map.of("necklace", 1, "rings", 2, "hands", 1))));
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> slots = new LinkedHashMap<>();

        Inventory(Map<String, Integer> sizes) {
            sizes.forEach((id, size) -> {
                Stacks stacks = new Stacks(size);
                slots.put(id, () -> stacks);
            });
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(slots.get(identifier)); }
    }

    private static final class Stacks implements IDynamicStackHandler {
        private final ItemStack[] stacks;

        Stacks(int size) {
            stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override
        public int getSlots() { return stacks.length; }

        @Override
        public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }
}
