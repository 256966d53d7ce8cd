// Stand-in for the author's library: runs a task under an execution policy.
package lannerix.sl.library.execution.policy;

import java.util.function.Supplier;

public class ExecutionTasks {
    /** The supplier's value, or the fallback when it throws and the policy resists. */
    public static <T> T getAndFallback(ExecutionPolicy policy, Supplier<T> task, T fallback) {
        try {
            return task.get();
        } catch (RuntimeException e) {
            if (policy != ExecutionPolicy.RESIST) throw e;
            return fallback;
        }
    }
}
