/*
 * Binds client renderers to two of this mod's entity types when Forge's register-renderers event
 * fires, using each renderer's constructor as its factory.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.client.renders.EmuLightningSpearEntityRenderer;
import lannerix.cataclysmicarsenal.client.renders.EmuPlayerCeraunusEntityRenderer;

public class CataclysmicArsenalRegistryRenders {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Entity types are fetched with get() when the event fires, so they must already be
        // registered; the constructor reference is called later with a renderer context whenever a
        // renderer is created.
        event.registerEntityRenderer(CataclysmicArsenalRegistryEntities.EMU_LIGHTNING_SPEAR.get(), EmuLightningSpearEntityRenderer::new);
        event.registerEntityRenderer(CataclysmicArsenalRegistryEntities.EMU_PLAYER_CERAUNUS.get(), EmuPlayerCeraunusEntityRenderer::new);
    }

}
