// Stand-in for the author's library: work queued to run on the server thread after a number of server ticks.
package lannerix.sl.library;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

public class SLLCore {
    private static final class Work {
        int ticks;
        final Runnable task;

        Work(int ticks, Runnable task) {
            this.ticks = ticks;
            this.task = task;
        }
    }

    private static final List<Work> QUEUE = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ServerTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END) runDue();
        });
        MinecraftForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (!event.getLevel().f_46443_) QUEUE.clear();
        });
    }

    /** Runs the task at the end of a later server tick: after delayTicks ticks, and never before the next one. */
    public static void queueServerWork(int delayTicks, Runnable task) {
        QUEUE.add(new Work(delayTicks, task));
    }

    private static void runDue() {
        List<Work> due = new ArrayList<>();
        for (Work work : List.copyOf(QUEUE)) {
            if (--work.ticks <= 0) due.add(work);
        }
        QUEUE.removeAll(due);
        due.forEach(work -> work.task.run());
    }
}
