/*
 * Each @Overwrite swaps the whole body of the matching Meat_Shredder method for the one below, so
 * the item's own code for these five methods never runs; the class keeps no state and the methods
 * do not call one another.
 */
package lannerix.cataclysmicarsenal.mixins.meatshredder;

import com.github.L_Ender.cataclysm.items.Meat_Shredder;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

// Replaces the item's own use behaviour with a no-op
@Mixin(Meat_Shredder.class)
public class MeatShredderAbilityMixinCommon {

  /**
   * NONE for every stack, so no use animation is reported.
   */
  @Overwrite
  public UseAnim m_6164_(ItemStack stack) {
    return UseAnim.NONE;
  }

  @Overwrite
  public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
    // The held stack is returned with a pass result so vanilla handling continues.
    return InteractionResultHolder.m_19098_(player.m_21120_(hand));
  }

  /**
   * Empty body: a call does nothing whatever timeLeft is.
   */
  @Overwrite
  public void m_5551_(ItemStack stack, Level world, LivingEntity entity, int timeLeft) {}

  @Overwrite
  public int m_8105_(ItemStack stack) {
    // A fixed -1 for every stack.
    return -1;
  }

  @Overwrite
  public void m_5929_(Level world, LivingEntity entity, ItemStack stack, int remaining) {}
}
