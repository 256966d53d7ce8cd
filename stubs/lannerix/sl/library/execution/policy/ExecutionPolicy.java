// Stand-in for the author's library: how a guarded task treats an exception (RESIST: catch it and go on).
package lannerix.sl.library.execution.policy;

public enum ExecutionPolicy {
    RESIST
}
