package lannerix.cataclysmicarsenal;

import lannerix.cataclysmicarsenal.config.AstrapeConfigFile;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.config.CeraunusConfigFile;
import lannerix.cataclysmicarsenal.config.MeatShredderConfigFile;
import lannerix.cataclysmicarsenal.config.SoulRenderConfigFile;
import lannerix.cataclysmicarsenal.config.TheIncineratorConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers its registries and config specs on the loader.
 */
@Mod("cataclysmic_arsenal")
public class CataclysmicArsenalMod {

    /** Whether the optional POTB mod is present; its particles are used only then. */
    public static boolean IsPOTB;

    public CataclysmicArsenalMod() {
        IsPOTB = ModList.get().isLoaded("potb");

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CataclysmicArsenalRegistrySounds.SOUNDS.register(modBus);
        CataclysmicArsenalRegistryMobEffects.REGISTRY.register(modBus);

        // Read on both sides, so all are common configs.
        ModLoadingContext context = ModLoadingContext.get();
        context.registerConfig(ModConfig.Type.COMMON, CataclysmicArsenalConfigFile.CATACLYSMIC_ARSENAL_CONFIG, CataclysmicArsenalConfigFile.CATACLYSMIC_ARSENAL_PATH);
        context.registerConfig(ModConfig.Type.COMMON, AstrapeConfigFile.ASTRAPE_CONFIG, AstrapeConfigFile.ASTRAPE_PATH);
        context.registerConfig(ModConfig.Type.COMMON, CeraunusConfigFile.THE_CERAUNUS_CONFIG, CeraunusConfigFile.CERAUNUS_PATH);
        context.registerConfig(ModConfig.Type.COMMON, MeatShredderConfigFile.MEAT_SHREDDER_CONFIG, MeatShredderConfigFile.MEAT_SHREDDER_PATH);
        context.registerConfig(ModConfig.Type.COMMON, SoulRenderConfigFile.SOUL_RENDER_CONFIG, SoulRenderConfigFile.SOUL_RENDER_PATH);
        context.registerConfig(ModConfig.Type.COMMON, TheIncineratorConfigFile.THE_INCINERATOR_CONFIG, TheIncineratorConfigFile.THE_INCINERATOR_PATH);
    }
}
