/*
 * Sets up the whole mod at load time, all from the constructor Forge calls once. Deferred
 * registers for sounds, mob effects, entities and skill data keys are attached to the mod event
 * bus, and the Epic Fight registry classes are subscribed to it, so their content is created later
 * as that bus fires. Packets and config specs are registered on both physical sides. Client-only
 * pieces sit behind a dist check. The only thing here that keeps running is the coroutine hub
 * started on the client.
 */
package lannerix.cataclysmicarsenal;

import lannerix.cataclysmicarsenal.config.AstrapeConfigFile;
import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.config.CeraunusConfigFile;
import lannerix.cataclysmicarsenal.config.MeatShredderConfigFile;
import lannerix.cataclysmicarsenal.config.SoulRenderConfigFile;
import lannerix.cataclysmicarsenal.config.TheIncineratorConfigFile;
import lannerix.cataclysmicarsenal.client.task.ticks.ElectricCloudTask;
import lannerix.cataclysmicarsenal.client.task.ticks.ElectricHelixTask;
import lannerix.cataclysmicarsenal.client.task.ticks.ElectricPropagationTask;
import lannerix.cataclysmicarsenal.client.task.ticks.FidiWhirlPoolTask;
import lannerix.cataclysmicarsenal.client.task.ticks.IonizeEnvironmentTask;
import lannerix.cataclysmicarsenal.client.task.ticks.LavaTickedTask;
import lannerix.cataclysmicarsenal.client.task.ticks.RoarTask;
import lannerix.cataclysmicarsenal.client.task.ticks.SpiritTickedTask;
import lannerix.cataclysmicarsenal.client.task.ticks.WhirlPoolTask;
import lannerix.cataclysmicarsenal.network.STCCircleLightningParticlePacket;
import lannerix.cataclysmicarsenal.network.STCLightningStormParticlePacket;
import lannerix.cataclysmicarsenal.network.STCSpawnRingEffectPacket;
import lannerix.cataclysmicarsenal.network.STCStormParticlePacket;
import lannerix.cataclysmicarsenal.capability.epicfight.weapons.CataclysmicArsenalWeaponCategories;
import lannerix.cataclysmicarsenal.client.task.coroutine.CentralizedCoroutineHub;
import lannerix.cataclysmicarsenal.forgeevents.ItemTooltipEventCataclysm;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryAnimations;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryCategoryIcons;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryEntities;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryGuards;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryMobEffects;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryRenders;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySounds;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryWeaponsType;

import lannerix.sl.library.execution.task.TickTaskType;
import lannerix.sl.library.network.registry.SLLibraryNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * The mod's start: registers its registries, packets, config specs, weapon categories and Epic
 * Fight content (animations, skills, guards, weapon presets) and, on the client, its tick task
 * types, renderers, category icons, the particle coroutine hub and the tooltip handler.
 */
@Mod("cataclysmic_arsenal")
public class CataclysmicArsenalMod {

    /** Whether the optional POTB mod is present; its particles are used only then. */
    public static boolean IsPOTB;

    public CataclysmicArsenalMod() {
        // Checked first and kept in a static field that other code reads; until this line runs the
        // field holds false.
        IsPOTB = ModList.get().isLoaded("potb");

        // The mod event bus: deferred registers attached to it create their entries when the
        // registry events fire, not here, so a RegistryObject such as the spear's entity type can
        // be read only after that.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CataclysmicArsenalRegistrySounds.SOUNDS.register(modBus);
        CataclysmicArsenalRegistryMobEffects.REGISTRY.register(modBus);
        CataclysmicArsenalRegistryEntities.ENTITIES.register(modBus);
        CataclysmicArsenalRegistrySkillDataKeys.SKILL_DATA_KEYS.register(modBus);
        // Adds this mod's weapon category enum to Epic Fight's enum manager under the mod id, here
        // in the constructor, so it is in place before any mod-bus event reaches the classes
        // subscribed next.
        WeaponCategory.ENUM_MANAGER.registerEnumCls("cataclysmic_arsenal", CataclysmicArsenalWeaponCategories.class);
        // Registering a class rather than an instance subscribes its static event methods on the
        // mod bus.
        modBus.register(CataclysmicArsenalRegistryAnimations.class);
        modBus.register(CataclysmicArsenalRegistrySkills.class);
        modBus.register(CataclysmicArsenalRegistryGuards.class);
        modBus.register(CataclysmicArsenalRegistryWeaponsType.class);

        // Outside the client check, so dedicated servers and clients register the same four
        // packets. Each pairs an encoder with the buffer-reading constructor and the client-side
        // handle, and the constructor must read fields in the order encode writes them.
        SLLibraryNetwork.registerPacket(STCCircleLightningParticlePacket.class, STCCircleLightningParticlePacket::encode, STCCircleLightningParticlePacket::new, STCCircleLightningParticlePacket::handle);
        SLLibraryNetwork.registerPacket(STCLightningStormParticlePacket.class, STCLightningStormParticlePacket::encode, STCLightningStormParticlePacket::new, STCLightningStormParticlePacket::handle);
        SLLibraryNetwork.registerPacket(STCSpawnRingEffectPacket.class, STCSpawnRingEffectPacket::encode, STCSpawnRingEffectPacket::new, STCSpawnRingEffectPacket::handle);
        SLLibraryNetwork.registerPacket(STCStormParticlePacket.class, STCStormParticlePacket::encode, STCStormParticlePacket::new, STCStormParticlePacket::handle);

        // The physical side: renderers, the client level and client input exist only in a client,
        // so this block is skipped on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The server sends tick tasks by id; the client builds them from these types.
            TickTaskType.register(ElectricCloudTask.TYPE, ElectricHelixTask.TYPE, ElectricPropagationTask.TYPE, FidiWhirlPoolTask.TYPE,
                    IonizeEnvironmentTask.TYPE, LavaTickedTask.TYPE, RoarTask.TYPE, SpiritTickedTask.TYPE, WhirlPoolTask.TYPE);
            // Renderer and category icon subscriptions matter only where something is drawn.
            modBus.register(CataclysmicArsenalRegistryRenders.class);
            modBus.register(CataclysmicArsenalRegistryCategoryIcons.class);
            // Drives the weapons' particle routines every client tick.
            new CentralizedCoroutineHub().start();
            // Restyles the curio and elytra chestplate tooltips while their passives are up.
            MinecraftForge.EVENT_BUS.register(ItemTooltipEventCataclysm.class);
        }

        // Read on both sides, so all are common configs.
        ModLoadingContext context = ModLoadingContext.get();
        // Six specs, each written to its own path: the general one and one per weapon.
        context.registerConfig(ModConfig.Type.COMMON, CataclysmicArsenalConfigFile.CATACLYSMIC_ARSENAL_CONFIG, CataclysmicArsenalConfigFile.CATACLYSMIC_ARSENAL_PATH);
        context.registerConfig(ModConfig.Type.COMMON, AstrapeConfigFile.ASTRAPE_CONFIG, AstrapeConfigFile.ASTRAPE_PATH);
        context.registerConfig(ModConfig.Type.COMMON, CeraunusConfigFile.THE_CERAUNUS_CONFIG, CeraunusConfigFile.CERAUNUS_PATH);
        context.registerConfig(ModConfig.Type.COMMON, MeatShredderConfigFile.MEAT_SHREDDER_CONFIG, MeatShredderConfigFile.MEAT_SHREDDER_PATH);
        context.registerConfig(ModConfig.Type.COMMON, SoulRenderConfigFile.SOUL_RENDER_CONFIG, SoulRenderConfigFile.SOUL_RENDER_PATH);
        context.registerConfig(ModConfig.Type.COMMON, TheIncineratorConfigFile.THE_INCINERATOR_CONFIG, TheIncineratorConfigFile.THE_INCINERATOR_PATH);
    }
}
