// Stand-in for Epic Fight: finds an entity's patch (made on first use: players get the patch of their side).
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class EpicFightCapabilities {
    private static final Map<Entity, LivingEntityPatch<?>> PATCHES = new WeakHashMap<>();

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

    public static <T> T getUnparameterizedEntityPatch(Entity entity, Class<T> type) { return getEntityPatch(entity, type); }

    public static PlayerPatch<?> getPlayerPatch(Player player) { return getEntityPatch(player, PlayerPatch.class); }
}
