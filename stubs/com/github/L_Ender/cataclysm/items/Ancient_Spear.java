// Stand-in for the Cataclysm mod: the Ancient Spear: a left click throws a sandstorm (then a cooldown), each hit wears it by one point, and its tooltip line.
package com.github.L_Ender.cataclysm.items;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Ancient_Spear extends Item implements ILeftClick {
    private static final int DURABILITY = 750;
    private static final int COOLDOWN = 40;

    @Override
    public int m_41462_() { return DURABILITY; }

    /** On the server, off cooldown: a sandstorm goes the way the holder looks, from its eyes. */
    @Override
    public boolean onLeftClick(ItemStack stack, LivingEntity playerIn) {
        if (playerIn.m_9236_().f_46443_ || playerIn instanceof Player player && player.m_36335_().m_41519_(this)) return false;
        Vec3 look = playerIn.m_20154_();
        Sandstorm_Projectile sandstorm = new Sandstorm_Projectile(playerIn, look.f_82479_, look.f_82480_, look.f_82481_, playerIn.m_9236_(), 5.0F);
        sandstorm.m_6034_(playerIn.m_20185_(), playerIn.m_20188_() - 0.5, playerIn.m_20189_());
        playerIn.m_9236_().m_7967_(sandstorm);
        if (playerIn instanceof Player player) player.m_36335_().m_41524_(this, COOLDOWN);
        return true;
    }

    /** A hit wears the spear by one point. */
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21190_(net.minecraft.world.InteractionHand.MAIN_HAND));
        return true;
    }

    /** Its own tooltip line under the name. */
    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cataclysm.ancient_spear.desc").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
