/*
 * Cancels the Ignitium_Armor inventoryTick at its start unless the call is for a player on a
 * non-null level who lacks a valid patch, is outside Epic Fight mode or lacks the thematic flag.
 * Every other call, including those for non-player entities and a null level, is cancelled, so
 * none of the original tick logic runs.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.items.Ignitium_Armor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.sl.epicfight.util.helper.patch.PatchPlayerHelper;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(Ignitium_Armor.class)
public class IgnitiumArmorAbilityMixinCommon {

    /**
     * Persistent-data key whose boolean, together with Epic Fight mode, decides whether the tick
     * is skipped for a player.
     */
    @Unique
    private static final String cataclysmic_arsenal$TheIncineratorThematicTag = "cataclysmic_arsenal.the_incinerator.thematic";

    @Inject(
            method = "inventoryTick",
            at = @At("HEAD"),
            cancellable = true
    )
    private void disableClientKeyLogic(ItemStack stack, Level level, Entity entity, int slot, boolean held, CallbackInfo ci) {
        if (level != null && entity instanceof Player player) {
            // The patch is passed to PatchPlayerHelper.isValidPatchedPlayer before isEpicFightMode
            // is called on it, and || stops at the first failed condition.
            PlayerPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);

            // The original tick only runs for players outside Epic Fight mode or without the thematic tag.
            if (!PatchPlayerHelper.isValidPatchedPlayer(playerPatch) || !playerPatch.isEpicFightMode()
                    || !player.getPersistentData().m_128471_(cataclysmic_arsenal$TheIncineratorThematicTag)) return;
        }

        // Reached for non-player entities and a null level as well as for flagged Epic Fight
        // players, so the original tick is skipped for all of them.
        ci.cancel();
    }
}
