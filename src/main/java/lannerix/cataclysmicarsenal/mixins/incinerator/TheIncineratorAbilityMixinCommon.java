/*
 * Replaces four methods of The_Incinerator wholesale with @Overwrite, so the item's own bodies for
 * them never run. Together they return UseAnim.NONE, hand back the held stack through m_19098_
 * with no other effect, do nothing in m_5551_ and report -1 from m_8105_.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.items.The_Incinerator;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(The_Incinerator.class)
public class TheIncineratorAbilityMixinCommon {

    @Overwrite
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Overwrite
    public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand handIn) {
        return InteractionResultHolder.m_19098_(playerIn.m_21120_(handIn));
    }

    @Overwrite
    public void m_5551_(ItemStack stack, Level worldIn, LivingEntity entityLiving, int timeLeft) {}

    @Overwrite
    public int m_8105_(ItemStack stack) {
        return -1;
    }
}
