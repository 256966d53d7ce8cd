// Stand-in for Minecraft: the server side's player (its new item cooldowns and its effects reach its client).
package net.minecraft.server.level;

import lannerix.sl.library.network.registry.SLLibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    protected ItemCooldowns m_7478_() { return new ServerItemCooldowns(this); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** A new or stronger effect is also sent to this player's client, as the game's effect packet does. */
    @Override
    public boolean m_7292_(MobEffectInstance effect) {
        boolean added = super.m_7292_(effect);
        if (added) sendEffect(effect.m_19544_(), effect.m_19557_(), effect.m_19564_());
        return added;
    }

    /** A removed effect is also removed on this player's client. */
    @Override
    public boolean m_21195_(MobEffect effect) {
        boolean removed = super.m_21195_(effect);
        if (removed) sendEffect(effect, 0, 0);
        return removed;
    }

    private void sendEffect(MobEffect effect, int duration, int amplifier) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (id != null) SLLibraryNetwork.sendToPlayer(new EffectPacket(m_19879_(), id.toString(), duration, amplifier), this);
    }

    /** Server to the player's client: the player's effect is now this (a duration of 0 removes it). */
    public record EffectPacket(int entityId, String effect, int duration, int amplifier) {
        static {
            SLLibraryNetwork.registerPacket(EffectPacket.class, EffectPacket::encode, EffectPacket::new, EffectPacket::handle);
        }

        public EffectPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.m_130277_(), buf.readInt(), buf.readInt()); }

        public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId).m_130070_(effect).writeInt(duration).writeInt(amplifier); }

        public void handle() {
            MobEffect type = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(effect));
            if (Minecraft.m_91087_().f_91073_ == null || !(Minecraft.m_91087_().f_91073_.m_6815_(entityId) instanceof LivingEntity living)) return;
            living.m_21195_(type);
            // The ambient and icon flags are not carried here; Minecraft's effect packet keeps
            // them.
            if (duration > 0) living.m_7292_(new MobEffectInstance(type, duration, amplifier, false, true));
        }
    }
}
