/*
 * Builds the suspension that waits on an array of Deferred values. awaitAll starts each Deferred
 * and attaches an AwaitAllHandler to it. Every handler holds the same cancellable continuation,
 * and all of them are then linked to one DisposeHandlersOnCancel so their registrations can be
 * dropped together. The volatile counter is reached through the field updater and starts at the
 * number of deferreds.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;

import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class AwaitAll {
    // Looks up the counter field below by its name.
    public static final AtomicIntegerFieldUpdater notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(AwaitAll.class,
            "notCompletedCount$volatile");
    public final Deferred[] deferreds;
    /**
     * Starts at deferreds.length, so an empty array starts it at zero.
     */
    private volatile int notCompletedCount$volatile;

    public AwaitAll(Deferred[] deferreds) {
        this.deferreds = deferreds;
        this.notCompletedCount$volatile = deferreds.length;
    }

    public final Object awaitAll(Continuation continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(SharedUtils.interceptContinuation(continuation), 1);
        // Initialized before any handler is created, since every handler is given this
        // continuation.
        cancellable.initialize();
        Deferred[] deferreds = this.deferreds;
        AwaitAllHandler[] handlers = new AwaitAllHandler[deferreds.length];
        for (int i = 0; i < deferreds.length; i++) {
            Job job = deferreds[i];
            // Starts a Deferred that has not started yet; for one that is already running this has
            // no effect.
            job.start();
            AwaitAllHandler handler = new AwaitAllHandler(this, cancellable);
            // The returned handle is kept on the handler so this registration can be disposed
            // later.
            handler.handle = JobHandles.invokeOnCompletion(job, true, handler);
            handlers[i] = handler;
        }
        DisposeHandlersOnCancel disposeHandlersOnCancel = new DisposeHandlersOnCancel(handlers);
        for (int i2 = 0; i2 < deferreds.length; i2++) {
            AwaitAllHandler handler = handlers[i2];
            handler.getClass();
            // The shared disposer is written into each handler only after all handlers exist,
            // because it is built from the complete array; the volatile write makes it visible to
            // handlers that run on other threads.
            UnsafeHolder.UNSAFE.putObjectVolatile(handler, AwaitAllHandler.disposerOffset, disposeHandlersOnCancel);
        }
        // If the continuation already left the Incomplete state while handlers were being
        // attached, there is nothing left to wait for, so every handle is disposed now; otherwise
        // disposal is tied to cancellation.
        if (!(cancellable.getState() instanceof Incomplete)) {
            disposeHandlersOnCancel.disposeAll();
        } else {
            cancellable.invokeOnCancellation(disposeHandlersOnCancel);
        }
        // Returns COROUTINE_SUSPENDED while still waiting, or the outcome if the continuation was
        // already resumed.
        return cancellable.getResult();
    }
}
