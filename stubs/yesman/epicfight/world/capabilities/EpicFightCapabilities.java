// Stand-in for Epic Fight: finds an entity's patch (made on first use: players get the patch of their side) and an item's capability (from the data file that names its preset).
package yesman.epicfight.world.capabilities;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EpicFightCapabilities {
    private static final Map<Entity, LivingEntityPatch<?>> PATCHES = new WeakHashMap<>();
    private static final Map<Item, Optional<CapabilityItem>> ITEMS = new HashMap<>();
    /** The weapon presets by id, filled by WeaponCapabilityPresetRegistryEvent. */
    public static final Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> PRESETS = new HashMap<>();

    private static synchronized LivingEntityPatch<?> patchOf(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return null;
        return PATCHES.computeIfAbsent(entity, e -> {
            if (e instanceof ServerPlayer serverPlayer) return new ServerPlayerPatch(serverPlayer);
            if (e instanceof LocalPlayer localPlayer) return new LocalPlayerPatch(localPlayer);
            if (e instanceof Player player) return new PlayerPatch<>(player);
            return new LivingEntityPatch<>(living);
        });
    }

    /** The entity's patch if it is of that type, else null. */
    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        LivingEntityPatch<?> patch = entity == null ? null : patchOf(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static <T> Optional<T> getUnparameterizedEntityPatch(Entity entity, Class<T> type) { return Optional.ofNullable(getEntityPatch(entity, type)); }

    public static PlayerPatch<?> getPlayerPatch(Player player) { return getEntityPatch(player, PlayerPatch.class); }

    /** The patch of the player with that id on one side: the client's level, or the server's. */
    public static PlayerPatch<?> playerPatchOn(boolean client, int entityId) {
        var level = client ? Minecraft.m_91087_().f_91073_ : ServerLifecycleHooks.getCurrentServer().m_129783_();
        return level == null ? null : getEntityPatch(level.m_6815_(entityId), PlayerPatch.class);
    }

    /** The capability of the item, from data/<ns>/capabilities/weapons/<path>.json naming a preset. */
    public static synchronized Optional<CapabilityItem> getItemCapability(ItemStack stack) {
        if (stack.m_41619_()) return Optional.empty();
        return ITEMS.computeIfAbsent(stack.m_41720_(), EpicFightCapabilities::readCapability);
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) { return getItemCapability(stack).orElse(CapabilityItem.EMPTY); }

    private static Optional<CapabilityItem> readCapability(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return Optional.empty();
        String path = "data/" + id.m_135827_() + "/capabilities/weapons/" + id.m_135815_() + ".json";
        // The file is read from the classpath once per item, and a miss is cached too. Epic Fight
        // loads these files with the data packs, so a reload changes them there but never here.
        try (InputStream in = EpicFightCapabilities.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            Function<Item, CapabilityItem.Builder> preset = PRESETS.get(ResourceLocation.parse(json.get("type").getAsString()));
            return preset == null ? Optional.empty() : Optional.of(preset.apply(item).build());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Host side: a new world starts without the old one's patches and item capabilities. */
    public static synchronized void reset() {
        PATCHES.clear();
        ITEMS.clear();
    }
}
