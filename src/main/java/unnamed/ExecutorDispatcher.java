/*
 * Coroutine dispatcher backed by a plain Executor: dispatch hands blocks to it, and delays and
 * timeouts use it directly when it is a ScheduledExecutorService. On a rejected task, the context
 * and a CancellationException wrapping the rejection go to BlockInflater.cancelJob, and the work
 * takes a fallback path. Two dispatchers are equal only when they wrap the same executor object.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import kotlinx.coroutines.DisposableHandle;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;

public final class ExecutorDispatcher extends kotlinx.coroutines.c implements DelayScheduler {
    public final Executor executor;

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation) {
        // Only a ScheduledExecutorService can delay work itself; for any other executor, or when
        // scheduling is rejected, the wait falls back to k.a.
        ScheduledExecutorService schedulerService = this.executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) this.executor : null;
        ScheduledFuture scheduledFuture = schedulerService != null ? trySchedule(schedulerService, (Runnable) (new TaskRunner(this, continuation, false, (byte) 3)), continuation.context, timeMillis) : null;
        if (scheduledFuture != null) {
            continuation.invokeOnCancellation(new CancelHandlerWrapper(scheduledFuture, (byte) 0));
        } else {
            kotlinx.coroutines.a.k.a(timeMillis, continuation);
        }

    }

    @Override
    public void close() {
        ExecutorService service;
        service = this.executor instanceof ExecutorService ? (ExecutorService)this.executor : null;
        if (service != null) {
            // A plain Executor has no shutdown method, so close does nothing for it.
            service.shutdown();
        }

    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            this.executor.execute(block);
        } catch (RejectedExecutionException e) {
            BlockInflater.cancelJob(context, kotlinx.coroutines.ExceptionsKt.CancellationException("The task was rejected", (Throwable)e));
            kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
            // The rejected block is not dropped: after the cancellation call it is handed to
            // IoScheduler.INSTANCE.
            IoScheduler.INSTANCE.dispatch(context, block);
        }

    }

    private ScheduledFuture trySchedule(ScheduledExecutorService service, Runnable block, CoroutineContext context, long timeMillis) {
        ScheduledFuture future;
        try {
            // Under the ScheduledExecutorService contract a delay of zero or less asks for
            // immediate execution.
            future = service.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            BlockInflater.cancelJob(context, kotlinx.coroutines.ExceptionsKt.CancellationException("The task was rejected", (Throwable)e));
            // Null tells both callers to take their fallback path.
            future = null;
        }

        return future;
    }

    @Override
    public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        ScheduledExecutorService service = this.executor instanceof ScheduledExecutorService ? (ScheduledExecutorService)this.executor : null;
        ScheduledFuture future = service != null ? this.trySchedule(service, block, context, timeMillis) : null;
        // A successful schedule is wrapped in a FutureDisposable; otherwise k.e gets the same
        // delay, block and context.
        return future != null ? new FutureDisposable(future) : kotlinx.coroutines.a.k.e(timeMillis, block, context);
    }

    @Override
    public boolean equals(Object other) {
        // Equality by executor reference matches the identity hash below, so equal dispatchers
        // share one executor.
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher)other).executor == this.executor;
    }

    @Override
    public Executor p() {
        return this.executor;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode((Object)this.executor);
    }

    @Override
    public String toString() {
        return this.executor.toString();
    }

    /**
     * For a ScheduledThreadPoolExecutor this invokes the method in
     * ExecutorReflection.removeOnCancelPolicy with true; a null method is skipped and any
     * reflection error is ignored, so it never fails the constructor.
     */
    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method method = ExecutorReflection.removeOnCancelPolicy;

        try {
            ScheduledThreadPoolExecutor scheduledExecutor = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor)executor : null;
            if (scheduledExecutor != null) {
                Method setter = ExecutorReflection.removeOnCancelPolicy;
                if (setter != null) {
                    setter.invoke(scheduledExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }

    }
}
