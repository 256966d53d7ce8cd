/*
 * Declares a backported data component that holds a thrown anchor's UUID, stored as its string
 * form and parsed back on read.
 */
package lannerix.cataclysmicarsenal.registry;

import java.util.UUID;

import lannerix.sl.library.execution.policy.ExecutionPolicy;
import lannerix.sl.library.execution.policy.ExecutionTasks;
import lannerix.sl.library.util.backport.DataComponentType;

public class CataclysmicArsenalRegistryDataComponents {

    private static final String ANCHOR_ID = "thrown_anchor";
    /**
     * UUID.fromString throws on a malformed string; that call is wrapped by getAndFallback under
     * RESIST with null as the fallback value.
     */
    public static final DataComponentType<UUID> THROWN_ANCHOR_COMPONENT = new DataComponentType<>(
            ANCHOR_ID,
            UUID::toString,
            str -> ExecutionTasks.getAndFallback(ExecutionPolicy.RESIST, () -> UUID.fromString(str), null), null);

}
