// Stand-in for the Cataclysm mod: the Ignitium chestplate with an elytra, worn on the chest.
package com.github.L_Ender.cataclysm.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class Ignitium_Elytra_ChestPlate extends ArmorItem {
    public Ignitium_Elytra_ChestPlate() { super(Type.CHESTPLATE); }

    /** Its own armour texture, for every wearer. */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "cataclysm:textures/armor/ignitium_elytra_chestplate.png";
    }

    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.ignitium_elytra_chestplate.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
