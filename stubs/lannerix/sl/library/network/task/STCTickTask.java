// Stand-in for the author's library: a packet that starts a tick task on the client and runs it each client tick until it ends.
package lannerix.sl.library.network.task;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import lannerix.sl.library.execution.task.IEventListener;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

public class STCTickTask {
    private static final List<ITickTask> RUNNING = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ClientTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END) tickAll();
        });
        MinecraftForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (event.getLevel().f_46443_) stopAll();
        });
    }

    private final String typeId;
    private final byte[] data;

    /** onSent, when given, runs on the server once the packet is on its way. */
    public STCTickTask(String typeId, Consumer<FriendlyByteBuf> writer, @Nullable Runnable onSent) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        writer.accept(buf);
        this.typeId = typeId;
        this.data = buf.readBytes(buf.readableBytes());
        if (onSent != null) onSent.run();
    }

    public STCTickTask(FriendlyByteBuf buf) {
        this.typeId = buf.m_130277_();
        this.data = buf.readBytes(buf.m_130242_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(typeId);
        buf.m_130130_(data.length);
        buf.writeBytes(data);
    }

    /** Builds the task from its type; an id no type knows is dropped. */
    public void handle() {
        TickTaskType<?> type = TickTaskType.byId(typeId);
        if (type == null) {
            System.err.println("[SL] dropped tick task of unknown type " + typeId);
            return;
        }
        ITickTask task = type.create(new FriendlyByteBuf().writeBytes(data));
        if (task instanceof IEventListener) MinecraftForge.EVENT_BUS.register(task);
        RUNNING.add(task);
    }

    /** The tasks running on the client now. */
    public static List<ITickTask> running() { return List.copyOf(RUNNING); }

    private static void tickAll() {
        for (ITickTask task : List.copyOf(RUNNING)) {
            if (!task.execute()) stop(task);
        }
    }

    private static void stop(ITickTask task) {
        RUNNING.remove(task);
        if (task instanceof IEventListener) MinecraftForge.EVENT_BUS.unregister(task);
    }

    private static void stopAll() {
        List.copyOf(RUNNING).forEach(STCTickTask::stop);
    }
}
