// Stand-in for Epic Fight: extra damage an attack phase adds, with the tooltip line it shows.
package yesman.epicfight.world.damagesource;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * SWEEPING_EDGE_ENCHANTMENT adds 0 and no tooltip line in this stub; Epic Fight scales it by
 * enchantment level.
 */
public record ExtraDamageInstance(ExtraDamage type, float[] params) {
    /** More damage on each extra target reached, by the Sweeping Edge level (here its base line). */
    public static final ExtraDamage SWEEPING_EDGE_ENCHANTMENT = new ExtraDamage(
            (attacker, itemstack, target, baseDamage, params) -> 0.0F,
            (itemstack, tooltips, baseDamage, params) -> tooltips);

    public float get(LivingEntity attacker, ItemStack itemstack, LivingEntity target, float baseDamage) {
        return type.damage().get(attacker, itemstack, target, baseDamage, params);
    }

    public record ExtraDamage(DamageFunction damage, TooltipFunction tooltip) {
        public ExtraDamageInstance create(float... params) { return new ExtraDamageInstance(this, params); }
    }

    @FunctionalInterface
    public interface DamageFunction {
        float get(LivingEntity attacker, ItemStack itemstack, LivingEntity target, float baseDamage, float[] params);
    }

    @FunctionalInterface
    public interface TooltipFunction {
        MutableComponent set(ItemStack itemstack, MutableComponent tooltips, float baseDamage, float[] params);
    }
}
