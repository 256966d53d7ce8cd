// Stand-in for the author's library: a tick task that is on the Forge event bus while it runs.
package lannerix.sl.library.execution.task;

public interface IEventListener {
}
