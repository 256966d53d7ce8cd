/*
 * Supplies the same texture for every thrown anchor and keeps no per-entity state; the rest of the
 * drawing is left to the base renderer.
 */
package lannerix.cataclysmicarsenal.client.renders;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import lannerix.cataclysmicarsenal.capability.cataclysm.entities.EmuPlayerCeraunusEntity;

/**
 * Draws the thrown anchor with the Ceraunus' texture.
 */
public class EmuPlayerCeraunusEntityRenderer extends EntityRenderer<EmuPlayerCeraunusEntity> {
    /**
     * Points into the Cataclysm namespace, so the art comes from that mod; one instance serves all
     * anchors.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("cataclysm", "textures/entity/ceraunus.png");

    public EmuPlayerCeraunusEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(EmuPlayerCeraunusEntity entity) {
        return TEXTURE;
    }
}
