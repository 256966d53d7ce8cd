/*
 * Swaps the Ignitium elytra chestplate's armor texture for an Inner Flame variant by injecting at
 * the head of getArmorTexture. Setting the return value cancels the original method, so the item's
 * own texture logic runs only when the early return is taken.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.items.Ignitium_Elytra_ChestPlate;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;

@Mixin(Ignitium_Elytra_ChestPlate.class)
public class IgnitiumElytraChestplateRenderMixinClient {

    @Inject(method = "getArmorTexture", at = @At("HEAD"), cancellable = true, remap = false)
    private void onGetArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type, CallbackInfoReturnable<String> cir) {
        // Wearers other than the local player, whose Inner Flame this client knows, or no Inner
        // Flame, fall through to the item's own texture.
        if (!(entity instanceof LocalPlayer) || !TheIncineratorHub.getInInnerFlame()) {
            return;
        }
        // The path is fixed, whatever the stack, slot or type passed in.
        cir.setReturnValue("cataclysmic_arsenal:textures/armor/inner_flame_ignitium_elytra_chestplate.png");
    }
}
