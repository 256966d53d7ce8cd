// Stand-in for Epic Fight: a weapon category; categories from every mod share one id space.
package yesman.epicfight.world.capabilities.item;

import java.util.ArrayList;
import java.util.List;

public interface WeaponCategory {
    EnumManager ENUM_MANAGER = new EnumManager();

    int universalOrdinal();

    /** Hands out ids in the order categories are made. */
    class EnumManager {
        private final List<WeaponCategory> assigned = new ArrayList<>();

        public synchronized int assign(WeaponCategory category) {
            assigned.add(category);
            return assigned.size() - 1;
        }

        /** Makes a mod's category enum known (its constants take their ids now). */
        public void registerEnumCls(String modid, Class<? extends WeaponCategory> categories) {
            categories.getEnumConstants();
        }
    }
}
