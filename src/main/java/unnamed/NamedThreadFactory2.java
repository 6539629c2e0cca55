/*
 * Supplies threads by delegating newThread to a static helper. It passes the stored name, the
 * AtomicReference shared with whoever built this factory, and the runnable, and keeps no other
 * state.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final String threadName;
    public final AtomicReference counter;

    public NamedThreadFactory2(AtomicReference counter, String threadName) {
        this.threadName = threadName;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return com.ironsource.environment.thread.a.a_2.b(this.threadName, this.counter, runnable);
    }
}
