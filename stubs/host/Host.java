// Stand-in for Forge's mod loader and the game: builds the mods, loads their configs, holds one server and one client side, and ticks them.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.L_Ender.cataclysm.init.ModItems;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static String modId;
    public final Path gameDir;
    public final ServerLevel serverLevel = new ServerLevel();
    public final ClientLevel clientLevel = new ClientLevel();
    public final ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
    public final LocalPlayer localPlayer = new LocalPlayer(clientLevel);
    private int ticks;

    private Host(Path gameDir) {
        this.gameDir = gameDir;
        localPlayer.m_20234_(serverPlayer.m_19879_());
        serverLevel.m_7967_(serverPlayer);
        clientLevel.m_7967_(localPlayer);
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
            String id = mods.get(0).get("modId");
            HostMixins.install(id + ".mixins.json");
            buildMods(id);
            modId = id;
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        }
        return new Host(gameDir);
    }

    private static Config readModsToml() throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IOException("No META-INF/mods.toml on the class path");
            return new TomlParser().parse(new InputStreamReader(in));
        }
    }

    private static void buildMods(String id) throws IOException {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        try {
            findModClass(id).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + id, e);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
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

    /** One game tick: the server side, then the client side. */
    public void tick() {
        ticks++;
        serverLevel.tickEntities();
        clientLevel.tickEntities();
    }

    public int ticks() { return ticks; }
}
