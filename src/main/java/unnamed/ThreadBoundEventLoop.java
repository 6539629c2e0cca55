/*
 * Subclass of kotlinx.coroutines.b whose w() returns the Thread given at construction.
 */
package unnamed;

public final class ThreadBoundEventLoop extends kotlinx.coroutines.b {
    public final Thread thread;

    public ThreadBoundEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread w() {
        return this.thread;
    }
}
