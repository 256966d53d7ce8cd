// Stand-in for the author's library: reads the client player's synced tags while it is in Epic Fight (combat) mode.
package lannerix.sl.epicfight.util.helper.patch;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ClientPatchPlayerHelper {
    public static boolean isInCombatMode() {
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(Minecraft.m_91087_().f_91074_, PlayerPatch.class);
        return patch != null && patch.isEpicFightMode();
    }

    /** The getter's value from the client player's persistent data in combat mode, else the fallback. */
    public static <T> T getIfInCombatMode(Function<CompoundTag, T> getter, T fallback) {
        return isInCombatMode() ? getter.apply(Minecraft.m_91087_().f_91074_.getPersistentData()) : fallback;
    }
}
