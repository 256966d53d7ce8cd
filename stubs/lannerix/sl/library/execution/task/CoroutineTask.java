// Stand-in for the author's library: a job run every client tick from start() for as long as run() returns true.
package lannerix.sl.library.execution.task;

import java.util.function.Consumer;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class CoroutineTask {
    private Consumer<TickEvent.ClientTickEvent> listener;

    public synchronized void start() {
        if (listener != null) return;
        listener = event -> {
            if (event.phase == TickEvent.Phase.END && !run()) {
                MinecraftForge.EVENT_BUS.unregister(listener);
            }
        };
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ClientTickEvent.class, listener);
    }

    /** One client tick of the job; false ends it. */
    protected abstract boolean run();
}
