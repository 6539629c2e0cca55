/*
 * Coroutine whose completion wakes a thread parked while it waits, and which keeps that thread's
 * event loop alongside.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.CoroutineContext;

public final class ThreadUnparkingEventLoop extends BaseCoroutine {
    public final Thread blockedThread;
    public final ThreadEventLoop eventLoop;

    public ThreadUnparkingEventLoop(CoroutineContext context, Thread thread, ThreadEventLoop eventLoop) {
        super(context, true);
        this.blockedThread = thread;
        this.eventLoop = eventLoop;
    }

    @Override
    public final void onCompleted(Object obj) {
        Thread thread = this.blockedThread;
        // Unparking is skipped when completion runs on the blocked thread itself, since that
        // thread is running and not parked.
        if (!Intrinsics.areEqual(Thread.currentThread(), thread)) {
            LockSupport.unpark(thread);
        }
    }
}
