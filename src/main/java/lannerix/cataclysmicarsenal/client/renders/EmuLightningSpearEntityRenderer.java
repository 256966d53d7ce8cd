/*
 * Supplies one fixed texture for every homing spear instance and keeps no per-entity state; the
 * rest of the drawing is left to the base renderer.
 */
package lannerix.cataclysmicarsenal.client.renders;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuLightningSpearEntity;

/**
 * Draws the homing spear with the Cataclysm lightning spear's texture.
 */
public class EmuLightningSpearEntityRenderer extends EntityRenderer<EmuLightningSpearEntity> {
    /**
     * Resolved inside the Cataclysm namespace, so the art comes from that mod's assets; built once
     * and shared by every spear.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("cataclysm", "textures/entity/lightning_spear.png");

    public EmuLightningSpearEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(EmuLightningSpearEntity entity) {
        return TEXTURE;
    }
}
