/*
 * Changes Epic Fight's weapon swing trail for The Incinerator. After RenderItemBase.trailInfo
 * returns, the injection reads the entity patch being rendered from AnimationRenderContext. If
 * that entity holds The Incinerator in its main hand, the result is replaced with a copy that
 * points at one of two flame textures. The INNER_FLAME effect on the entity picks which texture is
 * used.
 */
package lannerix.cataclysmicarsenal.mixins;

import com.github.L_Ender.cataclysm.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;
import lannerix.sl.epicfight.capability.AnimationRenderContext;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(RenderItemBase.class)
public class RenderItemBaseMixinClient {

    /**
     * Both trail textures are built once per class load and shared by every call.
     */
    @Unique
    private static final ResourceLocation INCINERATOR_SWING_TRAIL = ResourceLocation.parse("cataclysmic_arsenal:textures/particle/the_incinerator/base-flame_the_incinerator_swing_trail.png");
    @Unique
    private static final ResourceLocation INCINERATOR_INNER_SWING_TRAIL = ResourceLocation.parse("cataclysmic_arsenal:textures/particle/the_incinerator/inner-flame_the_incinerator_swing_trail.png");

    /**
     * cancellable = true is required for cir.setReturnValue, which Mixin rejects on callbacks that
     * are not cancellable.
     */
    @Inject(method = "trailInfo", at = @At("RETURN"), cancellable = true, remap = false)
    private void modifyTrailInfo(CallbackInfoReturnable<TrailInfo> cir) {
        TrailInfo original = cir.getReturnValue();
        // A null trail means the item has no trail to restyle.
        if (original == null) return;

        LivingEntityPatch<?> entityPatch = AnimationRenderContext.getCurrentEntityPatch();
        // Without a render context there is no entity whose held item could be checked.
        if (entityPatch == null) return;

        LivingEntity entity = entityPatch.getOriginal();
        ItemStack entityItem = entity.m_21120_(InteractionHand.MAIN_HAND);
        if (!entityItem.m_150930_(ModItems.THE_INCINERATOR.get())) return;

        // Example: an entity with INNER_FLAME gets the inner-flame texture, and one without it
        // gets the base-flame texture.
        boolean isInnerFlame = entity.m_21023_(CataclysmicArsenalRegistryMobEffects.INNER_FLAME.get());
        ResourceLocation trail = isInnerFlame ? INCINERATOR_INNER_SWING_TRAIL : INCINERATOR_SWING_TRAIL;

        cir.setReturnValue(cataclysmic_arsenal$createModifiedTrailInfo(original, trail));
    }
    @Unique
    private TrailInfo cataclysmic_arsenal$createModifiedTrailInfo(TrailInfo original, ResourceLocation path) {
        return new TrailInfo(
                original.start(),
                original.end(),
                original.joint(),
                original.particle(),
                original.startTime(),
                original.endTime(),
                original.fadeTime(),
                original.rCol(),
                original.gCol(),
                original.bCol(),
                original.interpolateCount(),
                original.trailLifetime(),
                original.updateInterval(),
                original.blockLight(),
                original.skyLight(),
                path,
                original.hand()
        );
    }
}
