/*
 * Registers this mod's Epic Fight animations. When the animation registry event fires, one builder
 * is opened under the cataclysmic_arsenal namespace and handed in turn to five weapon animation
 * classes, so everything they add shares that one namespace.
 */
package lannerix.cataclysmicarsenal.registry;

import net.minecraftforge.eventbus.api.SubscribeEvent;

import lannerix.cataclysmicarsenal.capability.epicfight.animations.AstrapeAnimations;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.CeraunusAnimations;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.IncineratorAnimations;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.ShredderAnimations;
import lannerix.cataclysmicarsenal.capability.epicfight.animations.SoulRenderAnimations;

import yesman.epicfight.api.animation.AnimationManager;

public class CataclysmicArsenalRegistryAnimations {

    @SubscribeEvent
    public static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        // The same builder object goes to every build call below, in the order listed, so no
        // weapon class opens a builder or namespace of its own.
        event.newBuilder("cataclysmic_arsenal", animationBuilder -> {
            SoulRenderAnimations.buildSoulRenderAnimations(animationBuilder);
            ShredderAnimations.buildShredderAnimations(animationBuilder);
            AstrapeAnimations.buildAstrapeAnimations(animationBuilder);
            IncineratorAnimations.buildIncineratorAnimations(animationBuilder);
            CeraunusAnimations.buildCeraunusAnimations(animationBuilder);
        });
    }

}
