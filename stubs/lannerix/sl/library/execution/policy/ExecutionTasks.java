// Stand-in for the author's library: runs a task under an execution policy.
package lannerix.sl.library.execution.policy;

import java.util.function.Function;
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

    /**
     * The function's result for the input; when it throws and the policy resists, null, and with
     * DEPURATE the exception is reported under the label.
     */
    public static <T, R> R operate(ExecutionPolicy policy, ErrorPolicy errors, String label, T input, Function<T, R> function) {
        try {
            return function.apply(input);
        } catch (RuntimeException e) {
            if (policy != ExecutionPolicy.RESIST) throw e;
            if (errors == ErrorPolicy.DEPURATE) System.err.println("[SL] " + label + " failed: " + e);
            return null;
        }
    }
}
