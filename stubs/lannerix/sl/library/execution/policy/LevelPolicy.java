// Stand-in for the author's library: which side an effect is made on (CLIENT draws it, SERVER sends it).
package lannerix.sl.library.execution.policy;

public enum LevelPolicy {
    CLIENT, SERVER
}
