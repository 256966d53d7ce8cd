// Stand-in for Minecraft: an item worn in one armour slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot m_266308_() { return slot; }
    }

    private final Type type;

    public ArmorItem(Type type) { this.type = type; }

    public Type m_266204_() { return type; }

    /** The slot it is worn in. */
    public EquipmentSlot m_40402_() { return type.m_266308_(); }
}
