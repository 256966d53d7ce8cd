/*
 * Changes the Ancient Spear for players in Epic Fight mode. Two HEAD injections make onLeftClick
 * and hurtEnemy return false before their bodies run, for any player whose patch passes
 * isValidPatchedPlayer and is in Epic Fight mode. AttackState, from IAttackState, does the spear's
 * attack instead. When isAttack is true and the level's f_46443_ flag is false, it spends one
 * point of durability and launches a Sandstorm_Projectile along the player's facing.
 */
package lannerix.cataclysmicarsenal.mixins.ancientspear;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;
import com.github.L_Ender.cataclysm.items.Ancient_Spear;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import lannerix.sl.epicfight.events.interactions.IAttackState;
import lannerix.sl.epicfight.util.helper.patch.PatchPlayerHelper;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(Ancient_Spear.class)
public class AncientSpearAbilityMixinCommon implements IAttackState {

    @Inject(method = "onLeftClick", cancellable = true, at = @At(value = "HEAD"), remap = false)
    private void disableVanillaLeftClick(ItemStack stack, LivingEntity playerIn, CallbackInfoReturnable<Boolean> cir) {
        // Non-player users, and players without a valid patch, keep the original left-click
        // behaviour.
        if (playerIn instanceof Player player) {
            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
            if (PatchPlayerHelper.isValidPatchedPlayer(playerPatch)) {
                if (playerPatch.isEpicFightMode()) {
                    cir.setReturnValue(false);
                }
            }
        }
    }

    @Inject(method = "hurtEnemy", cancellable = true, at = @At(value = "HEAD"))
    private void onHurtEnemy(ItemStack stack, LivingEntity entity, LivingEntity attacker, CallbackInfoReturnable<Boolean> cir) {
        if (attacker instanceof Player player) {
            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
            if (PatchPlayerHelper.isValidPatchedPlayer(playerPatch)) {
                if (playerPatch.isEpicFightMode()) {
                    // Returning false here skips the original hurtEnemy body, so its effects are
                    // lost in Epic Fight mode.
                    cir.setReturnValue(false);
                }
            }
        }
    }

    @Unique
    public void AttackState(PlayerPatch<?> playerPatch, Player player, boolean isAttack) {
        // Both Epic Fight mode and isAttack must hold; otherwise nothing happens.
        if (playerPatch.isEpicFightMode() && isAttack) {
            ItemStack stack = player.m_21205_();
            Level worldIn = player.m_9236_();
            // The durability change and the spawn happen only when f_46443_ is false.
            if (!worldIn.f_46443_) {
                stack.m_41622_(1, player, entity -> entity.m_21190_(player.m_7655_()));
                float yaw = player.m_146908_();
                float pitch = player.m_146909_();
                // 0.017453292F is π/180, which turns the yaw and pitch from degrees into radians
                // before the Mth calls build the direction passed to the projectile.
                float dx = (-Mth.m_14031_(yaw * 0.017453292F) * Mth.m_14089_(pitch * 0.017453292F));
                float dy = (-Mth.m_14031_(pitch * 0.017453292F));
                float dz = (Mth.m_14089_(yaw * 0.017453292F) * Mth.m_14089_(pitch * 0.017453292F));

                // spawn point is offset one block to the side of the player
                double theta = yaw * (Math.PI / 180);
                theta += Math.PI / 2;
                // (cos θ, sin θ) always has length 1, so the spawn point is exactly one block from
                // the player horizontally. For example, yaw 90 gives θ = π and an offset of about
                // (−1, 0).
                double vecX = Math.cos(theta);
                double vecZ = Math.sin(theta);

                double x = player.m_20185_() + vecX;
                double Z = player.m_20189_() + vecZ;

                Sandstorm_Projectile sandstorm = new Sandstorm_Projectile(player, dx, dy, dz, player.m_9236_(), 6.0F);
                sandstorm.setState(1);
                // The projectile's height is half a block below the value from m_20188_.
                sandstorm.m_6034_(x, player.m_20188_() - 0.5, Z);
                worldIn.m_7967_(sandstorm);
            }
        }
    }
}
