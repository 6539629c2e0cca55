/*
 * Interface for components that can be shut down and asked whether they have stopped.
 */
package unnamed;

public interface Stoppable {
    boolean isStopped();

    void shutdown();
}
