// Stand-in for the author's library: its packet channel; a packet is encoded when sent and decoded and handled on the other side's next tick.
package lannerix.sl.library.network.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import lannerix.sl.library.network.cooldown.CooldownSyncSender;
import lannerix.sl.library.network.particle.STCParticlePacket;
import lannerix.sl.library.network.sync.CTSFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.task.STCTickTask;
import lannerix.sl.shaders.network.STCImpactFrameShaderPacket;
import lannerix.sl.shaders.network.STCOverlayShaderPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SLLibraryNetwork {
    private record Registration<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, Consumer<MSG> handler) {
        void handle(FriendlyByteBuf buf) { handler.accept(decoder.apply(buf)); }
    }

    private record Sent(Registration<?> registration, FriendlyByteBuf buf) {}

    private static final Map<Class<?>, Registration<?>> PACKETS = new HashMap<>();
    private static final List<Sent> TO_CLIENT = new ArrayList<>();
    private static final List<Sent> TO_SERVER = new ArrayList<>();

    static {
        registerPacket(STCParticlePacket.class, STCParticlePacket::encode, STCParticlePacket::new, STCParticlePacket::handle);
        registerPacket(STCTickTask.class, STCTickTask::encode, STCTickTask::new, STCTickTask::handle);
        registerPacket(STCFocalTagSyncSender.Packet.class, STCFocalTagSyncSender.Packet::encode, STCFocalTagSyncSender.Packet::new, STCFocalTagSyncSender.Packet::handle);
        registerPacket(STCUnfocalTagSyncPacket.class, STCUnfocalTagSyncPacket::encode, STCUnfocalTagSyncPacket::new, STCUnfocalTagSyncPacket::handle);
        registerPacket(CTSFocalTagSyncSender.Packet.class, CTSFocalTagSyncSender.Packet::encode, CTSFocalTagSyncSender.Packet::new, CTSFocalTagSyncSender.Packet::handle);
        registerPacket(CooldownSyncSender.Packet.class, CooldownSyncSender.Packet::encode, CooldownSyncSender.Packet::new, CooldownSyncSender.Packet::handle);
        registerPacket(STCOverlayShaderPacket.class, STCOverlayShaderPacket::encode, STCOverlayShaderPacket::new, STCOverlayShaderPacket::handle);
        registerPacket(STCImpactFrameShaderPacket.class, STCImpactFrameShaderPacket::encode, STCImpactFrameShaderPacket::new, STCImpactFrameShaderPacket::handle);
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ServerTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.START) deliver(TO_SERVER);
        });
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ClientTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.START) deliver(TO_CLIENT);
        });
        // Packets still on their way are lost when the world closes.
        MinecraftForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (event.getLevel().f_46443_) return;
            TO_CLIENT.clear();
            TO_SERVER.clear();
        });
    }

    /** Adds a packet class of a mod to the channel, as a SimpleChannel message is built. */
    public static synchronized <MSG> void registerPacket(Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, Consumer<MSG> handler) {
        PACKETS.put(type, new Registration<>(encoder, decoder, handler));
    }

    /** Server to every client (the host has one). */
    public static <MSG> void sendToAll(MSG packet) { send(packet, TO_CLIENT); }

    /** Server to the clients that track the entity and, if it is a player, its own client; the host's one client tracks all. */
    public static <MSG> void sendToTrackingAndSelf(MSG packet, LivingEntity entity) { send(packet, TO_CLIENT); }

    /** Server to the player's own client: the host's one client, if that is the player's (same entity id). */
    public static <MSG> void sendToPlayer(MSG packet, ServerPlayer player) {
        if (isClientsPlayer(player)) send(packet, TO_CLIENT);
    }

    /** Server to the clients that track the entity, not its own: the host's one client unless the entity is that client's player. */
    public static <MSG> void sendToTracking(MSG packet, Entity entity) {
        if (!(entity instanceof ServerPlayer player && isClientsPlayer(player))) send(packet, TO_CLIENT);
    }

    /**
     * On the server: the player whose client sent the packet being handled, as Forge's network
     * context gives it: the running server's player with the host's client player's entity id, or null.
     */
    public static ServerPlayer sender() {
        Entity client = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (client == null || server == null || server.m_129783_() == null) return null;
        return server.m_129783_().m_6907_().stream().filter(player -> player.m_19879_() == client.m_19879_()).findFirst().orElse(null);
    }

    private static boolean isClientsPlayer(ServerPlayer player) {
        Entity client = Minecraft.m_91087_().f_91074_;
        return client != null && client.m_19879_() == player.m_19879_();
    }

    /** Client to the server. */
    public static <MSG> void sendToServer(MSG packet) { send(packet, TO_SERVER); }

    @SuppressWarnings("unchecked")
    private static synchronized <MSG> void send(MSG packet, List<Sent> queue) {
        Registration<MSG> registration = (Registration<MSG>) PACKETS.get(packet.getClass());
        if (registration == null) throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.encoder().accept(packet, buf);
        queue.add(new Sent(registration, buf));
    }

    private static void deliver(List<Sent> queue) {
        List<Sent> due;
        synchronized (SLLibraryNetwork.class) {
            due = new ArrayList<>(queue);
            queue.clear();
        }
        for (Sent sent : due) sent.registration().handle(sent.buf());
    }
}
