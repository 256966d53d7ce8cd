// Stand-in for the Cataclysm mod: a piece of Ignitium armour (the Incinerator's set); worn, the helmet's and chestplate's ability keys use the piece's ability (a cooldown).
package com.github.L_Ender.cataclysm.items;

import com.github.L_Ender.cataclysm.init.ModKeybind;

import java.util.List;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Ignitium_Armor extends ArmorItem {
    private static final int ABILITY_COOLDOWN = 200;

    public Ignitium_Armor(Type type) { super(type); }

    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.ignitium_armor.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }

    /** On the wearer's client: while the piece's key is down and the piece is not cooling down, its ability is asked of the server. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_ || !(entity instanceof Player player) || player.m_6844_(m_40402_()) != stack || player.m_36335_().m_41519_(this)) return;
        KeyMapping key = m_40402_() == EquipmentSlot.HEAD ? ModKeybind.HELMET_KEY_ABILITY : m_40402_() == EquipmentSlot.CHEST ? ModKeybind.CHESTPLATE_KEY_ABILITY : null;
        if (key != null && key.m_90857_()) SLLibraryNetwork.sendToServer(new AbilityMessage(m_40402_()));
    }

    /** Client to server: use the ability of the Ignitium piece worn in the slot (which puts it on cooldown). */
    public record AbilityMessage(EquipmentSlot slot) {
        static {
            SLLibraryNetwork.registerPacket(AbilityMessage.class, AbilityMessage::encode, AbilityMessage::new, AbilityMessage::handle);
        }

        public AbilityMessage(FriendlyByteBuf buf) { this(EquipmentSlot.valueOf(buf.m_130277_())); }

        public void encode(FriendlyByteBuf buf) { buf.m_130070_(slot.name()); }

        public void handle() {
            ServerPlayer sender = SLLibraryNetwork.sender();
            if (sender != null && sender.m_6844_(slot).m_41720_() instanceof Ignitium_Armor piece && !sender.m_36335_().m_41519_(piece)) sender.m_36335_().m_41524_(piece, ABILITY_COOLDOWN);
        }
    }
}
