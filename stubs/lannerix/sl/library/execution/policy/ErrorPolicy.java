// Stand-in for the author's library: what a guarded task does with an exception it caught (DEPURATE: report it with the task's label).
package lannerix.sl.library.execution.policy;

public enum ErrorPolicy {
    DEPURATE
}
