// Stand-in for the author's library: a client task run once a client tick while execute() returns true.
package lannerix.sl.library.execution.task;

public interface ITickTask {
    boolean execute();
}
