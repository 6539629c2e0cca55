/*
 * Runnable that holds a Runnable and an AtomicBoolean and, when run, passes both to one of two
 * static Threads methods.
 */
package unnamed;

import com.smaato.sdk.core.util.Threads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SafeRunnable implements Runnable {
    public final byte kind;
    public final AtomicBoolean flag;
    public final Runnable runnable;

    public SafeRunnable(Runnable runnable, AtomicBoolean atomicBoolean, byte b) {
        this.kind = b;
        this.runnable = runnable;
        this.flag = atomicBoolean;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        AtomicBoolean atomicBoolean = this.flag;
        Runnable runnable = this.runnable;
        // Kind 0 calls Threads.a and every other kind, negatives included, calls Threads.c. The
        // same flag object is passed each time.
        switch (b) {
            case 0:
                Threads.a(runnable, atomicBoolean);
                return;
            default:
                Threads.c(runnable, atomicBoolean);
                return;
        }
    }
}
