// Stand-in for the author's library: a kind of tick task, rebuilt by id from the bytes a server sent.
package lannerix.sl.library.execution.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class TickTaskType<T extends ITickTask> {
    private static final Map<String, TickTaskType<?>> TYPES = new ConcurrentHashMap<>();
    private final ResourceLocation id;
    private final Function<FriendlyByteBuf, T> factory;

    public TickTaskType(ResourceLocation id, Function<FriendlyByteBuf, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /** Makes the types known on the client, so that tasks sent with their ids can be built. */
    public static void register(TickTaskType<?>... types) {
        for (TickTaskType<?> type : types) TYPES.put(type.id.toString(), type);
    }

    /** The type registered under the id, or null. */
    public static TickTaskType<?> byId(String id) { return TYPES.get(id); }

    public T create(FriendlyByteBuf buf) { return factory.apply(buf); }
}
