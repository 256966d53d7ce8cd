/*
 * Mixin onto Cataclysm's Ceraunus item that replaces four of its methods outright with fixed
 * bodies. One returns UseAnim.NONE, one returns the holder built from the stack in the used hand,
 * one does nothing with the time left it is given, and one returns -1. The overwrites keep no
 * state and need no call order.
 */
package lannerix.cataclysmicarsenal.mixins.ceraunus;

import com.github.L_Ender.cataclysm.items.Ceraunus;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(Ceraunus.class)
public class CeraunusAbilityMixinCommon {

    @Overwrite
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /**
     * @reason disable right-click ability
     */
    @Overwrite
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack from player.m_21120_ for the given hand goes back unchanged, and nothing else
        // runs.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /**
     * @reason disable right-click ability and hold
     */
    @Overwrite
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /**
     * @reason disable right-click ability and hold
     */
    @Overwrite
    public int m_8105_(ItemStack stack) {
        return -1;
    }
}
