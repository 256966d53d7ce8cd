// Stand-in for the author's library: the elements, kept on an item stack's NBT; a hit with such a weapon applies its element to the target.
package lannerix.sl.elements.combat.handlers;

import lannerix.sl.elements.combat.cooldowns.ICD;
import lannerix.sl.elements.combat.damage.ElementsDamageModifiers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public enum ElementsType {
    AQUA, IGNIS, VOLT;

    /** The NBT key of a stack's element. */
    private static final String ELEMENT_TAG = "sl.elements.element";

    static {
        // A server hit by a living attacker whose main-hand stack has an element: the element is
        // applied (and its modifiers change the damage) unless the internal cooldown holds it back.
        MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, event -> {
            if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || event.getEntity().m_9236_().f_46443_) return;
            ElementsType element = getElementalValue(attacker.m_21205_());
            if (element != null && ICD.tryApply(attacker, event.getEntity())) {
                event.setAmount(ElementsDamageModifiers.applyElementalModifiers(event.getEntity(), event.getAmount(), element));
            }
        });
    }

    public static void setElementalValue(ItemStack stack, ElementsType element) {
        if (!stack.m_41619_()) stack.m_41784_().m_128359_(ELEMENT_TAG, element.name());
    }

    public static void removeElementalValue(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) tag.m_128473_(ELEMENT_TAG);
    }

    private static ElementsType getElementalValue(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(ELEMENT_TAG) ? valueOf(tag.m_128461_(ELEMENT_TAG)) : null;
    }
}
