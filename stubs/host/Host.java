// Stand-in for Forge's mod loader and the game: builds the mods, loads their configs, holds one server and one client side, and ticks them.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import lannerix.potb.system.registry.POTBRegistryParticleTypes;
import lannerix.sl.elements.registry.ElementsRegistryEffects;
import lannerix.sl.epicfight.capability.AnimationRenderContext;
import lannerix.sl.epicfight.client.events.EFMovementInputEvent;
import lannerix.sl.library.network.registry.SLLibraryNetwork;
import lannerix.sl.epicfight.skills.EFSkillEventDispatcher;
import net.minecraftforge.server.ServerLifecycleHooks;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.effect.EpicFightMobEffects;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class Host {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new HashMap<>();
    private static String modId;
    private static Host current;
    public final Path gameDir;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel serverLevel = new ServerLevel(server);
    public final ClientLevel clientLevel = new ClientLevel();
    public final ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
    public final LocalPlayer localPlayer = new LocalPlayer(clientLevel);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Epic Fight's item renderer, built after the mixins are in (it is a mixin target). */
    private final RenderItemBase itemRenderer = new RenderItemBase();
    private int ticks;
    /** Server entities the client has been told of. */
    private final Set<Integer> announced = new HashSet<>();
    /** Client copies made from the server's entity states: the host moves them, they do not tick. */
    private final Set<Integer> mirrored = new HashSet<>();

    private Host(Path gameDir) {
        this.gameDir = gameDir;
        localPlayer.m_20234_(serverPlayer.m_19879_());
        for (Player player : List.of(serverPlayer, localPlayer)) player.m_6034_(0, Level.GROUND, 0);
        serverLevel.m_7967_(serverPlayer);
        clientLevel.m_7967_(localPlayer);
        server.setOverworld(serverLevel);
        ServerLifecycleHooks.setCurrentServer(server);
        EpicFightCapabilities.reset();
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = localPlayer;
        RENDERERS.forEach((type, provider) -> renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context())));
    }

    /**
     * Starts the game with the mod in gameDir: the mods are built once per process (mixins woven,
     * @Mod class constructed, registry events fired); each boot loads the configs anew from
     * gameDir/config and opens a fresh world.
     */
    public static synchronized Host boot(Path gameDir) throws IOException {
        if (modId == null) {
            Config modsToml = readModsToml();
            List<Config> mods = modsToml.get("mods");
            // Only the first [[mods]] entry is loaded here; FML loads every entry that mods.toml
            // lists.
            String id = mods.get(0).get("modId");
            ModList.get().setLoaded(id);
            HostMixins.install(id + ".mixins.json");
            buildMods(id);
            modId = id;
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        }
        if (current != null) current.close();
        current = new Host(gameDir);
        return current;
    }

    /** Closes the world: the server stops and both levels unload. */
    private void close() {
        server.stop();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(serverLevel));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(clientLevel));
    }

    private static Config readModsToml() throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IOException("No META-INF/mods.toml on the class path");
            return new TomlParser().parse(new InputStreamReader(in));
        }
    }

    private static void buildMods(String id) throws IOException {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The other mods' registers: Cataclysm's and Epic Fight's.
        ModItems.ITEMS.register(modBus);
        ModParticle.PARTICLE.register(modBus);
        ModSounds.MOD_SOUNDS.register(modBus);
        ModEffect.EFFECTS.register(modBus);
        ModEntities.ENTITY_TYPE.register(modBus);
        ElementsRegistryEffects.EFFECTS.register(modBus);
        // POTB's particle types are on the class path either way; ModList alone says whether it is present.
        POTBRegistryParticleTypes.PARTICLE_TYPES.register(modBus);
        EpicFightMod.construct(modBus);
        EpicFightMobEffects.EFFECTS.register(modBus);
        EpicFightSounds.SOUNDS.register(modBus);
        EFSkillEventDispatcher.register(MinecraftForge.EVENT_BUS);
        try {
            findModClass(id).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + id, e);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterEvent(EpicFightRegistries.SKILL_DATA_KEYS));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
        EpicFightMod.load(modBus);
    }

    /** Scans the class folder that holds mods.toml for the class annotated @Mod(id), as FML's scan does. */
    private static Class<?> findModClass(String id) throws IOException {
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String found = modAnnotation(Files.readAllBytes(file));
                if (id.equals(found)) {
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    return Class.forName(name);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        throw new IOException("No @Mod(\"" + id + "\") class under " + root);
    }

    private static String modAnnotation(byte[] bytes) {
        String[] value = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object v) {
                        if (name.equals("value")) value[0] = (String) v;
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return value[0];
    }

    /** Puts a new stack of the item with that id in the main hand of the player on both sides. */
    public void give(String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        serverPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        localPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    /** Creates an entity of the registered type on the server side, at the place, and its copy (same id) on the client side, as the game's add-entity packet does. */
    public Entity spawn(String typeId, double x, double y, double z) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(typeId));
        Entity entity = type.m_20615_(serverLevel);
        entity.m_6034_(x, y, z);
        serverLevel.m_7967_(entity);
        announced.add(entity.m_19879_());
        Entity copy = type.m_20615_(clientLevel);
        copy.m_20234_(entity.m_19879_());
        copy.m_6034_(x, y, z);
        clientLevel.m_7967_(copy);
        return entity;
    }

    /** A key of the player in Epic Fight: pressed on the client, acted on by the server next tick. */
    public void press(PlayerPatch.Input input) {
        EpicFightCapabilities.getEntityPatch(localPlayer, LocalPlayerPatch.class).press(input);
    }

    /** The Epic Fight patch of the player on the server side. */
    public ServerPlayerPatch serverPatch() { return EpicFightCapabilities.getEntityPatch(serverPlayer, ServerPlayerPatch.class); }

    /** Epic Fight (battle) mode on or off for the player, on both sides. */
    public void setBattleMode(boolean on) {
        EpicFightCapabilities.getPlayerPatch(serverPlayer).toMode(on);
        EpicFightCapabilities.getPlayerPatch(localPlayer).toMode(on);
    }

    /**
     * One game tick: the server side (packets from the client, entities, queued work), then the
     * client side (packets from the server, entities, tick tasks), then the client draws.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        ticks++;
        // Server and client phases run in turn on this one thread, once each per tick; in the game
        // the integrated server ticks on its own thread.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        serverLevel.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        trackEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new EFMovementInputEvent.InputEvent(localPlayer, localPlayer.f_108618_));
        // The game's client ticks every entity it holds; here the mirrored copies are skipped and
        // only moved by the states they receive.
        clientLevel.tickEntities(entity -> !mirrored.contains(entity.m_19879_()));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        for (Entity entity : clientLevel.entities()) {
            EntityRenderer renderer = renderers.get(entity.m_6095_());
            // The partial tick is always 1.0F; the game passes how far the frame is into the tick,
            // from 0 to 1.
            if (renderer != null) renderer.render(entity, 1.0F);
            if (entity instanceof LivingEntity living) renderPatchedLayers(living);
        }
    }

    /**
     * The game's entity tracking: each tick the client is told where each registered non-player
     * entity of the server is (the first state names its type, so the client makes its copy) and
     * which ones are gone.
     */
    private void trackEntities() {
        Set<Integer> present = new HashSet<>();
        for (Entity entity : serverLevel.entities()) {
            ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            if (entity instanceof Player || type == null) continue;
            present.add(entity.m_19879_());
            // A full state goes out for every entity on every tick; the game's tracker sends
            // movement only at the entity type's update interval.
            SLLibraryNetwork.sendToAll(EntityState.of(entity, announced.add(entity.m_19879_()) ? type.toString() : ""));
        }
        for (Integer gone : announced.stream().filter(id -> !present.contains(id)).toList()) {
            announced.remove(gone);
            SLLibraryNetwork.sendToAll(new EntityState(gone, "!", 0, 0, 0, 0, 0));
        }
    }

    /** Server to client: an entity's place and turn; a type makes the client's copy, "!" removes it. */
    public record EntityState(int id, String type, double x, double y, double z, float yRot, float xRot) {
        static {
            SLLibraryNetwork.registerPacket(EntityState.class, EntityState::encode, EntityState::new, EntityState::handle);
        }

        static EntityState of(Entity entity, String type) {
            return new EntityState(entity.m_19879_(), type, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
        }

        public EntityState(FriendlyByteBuf buf) { this(buf.readInt(), buf.m_130277_(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat()); }

        public void encode(FriendlyByteBuf buf) {
            buf.writeInt(id).m_130070_(type).writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(yRot).writeFloat(xRot);
        }

        public void handle() {
            if (current == null) return;
            ClientLevel level = current.clientLevel;
            Entity entity = level.m_6815_(id);
            if (type.equals("!")) {
                if (entity != null) entity.m_146870_();
                current.mirrored.remove(id);
                return;
            }
            if (entity == null && !type.isEmpty()) {
                entity = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(type)).m_20615_(level);
                entity.m_20234_(id);
                entity.m_20343_(x, y, z);
                level.m_7967_(entity);
                current.mirrored.add(id);
            }
            if (entity == null) return;
            entity.f_19790_ = entity.m_20185_();
            entity.f_19791_ = entity.m_20186_();
            entity.f_19792_ = entity.m_20189_();
            entity.m_6034_(x, y, z);
            entity.m_146922_(yRot);
            entity.m_146926_(xRot);
        }
    }

    /**
     * The layers Epic Fight and Forge add to a living entity's render: the held items through Epic
     * Fight's item renderer (with the entity's patch as the library's render context), and each
     * worn armour piece's texture (Forge's getArmorTexture hook, else the default by item id).
     */
    private void renderPatchedLayers(LivingEntity living) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
        if (patch != null) AnimationRenderContext.render(patch, () -> {
            for (InteractionHand hand : InteractionHand.values()) itemRenderer.renderItemInHand(living.m_21120_(hand), patch, hand, 1.0F);
        });
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = living.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem)) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // The type argument is always null, so no overlay texture is ever asked for; the
            // game's armour layer also asks with "overlay" for dyeable armour.
            String texture = stack.m_41720_().getArmorTexture(stack, living, slot, null);
            // The default path is built from the item id; the game's armour layer uses the armour
            // material's name, so items of one material share one texture there.
            if (texture == null) texture = id.m_135827_() + ":textures/models/armor/" + id.m_135815_() + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
            clientLevel.drawn.add("armor " + texture + " on " + slot + " @ " + living.m_20318_(1.0F));
        }
    }

    public int ticks() { return ticks; }
}
