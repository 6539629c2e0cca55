/*
 * Proxy invocation handler that runs each call on the target through the time limiter's executor
 * and waits at most the configured timeout for the result. Methods in the interruptible set are
 * awaited with a plain Future.get. All others use Uninterruptibles, which keeps waiting through
 * thread interrupts. A timeout or interruption cancels the task, and a failure inside the call is
 * rethrown through SimpleTimeLimiter.throwCause.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.SimpleTimeLimiter;
import com.google.common.util.concurrent.UncheckedTimeoutException;
import com.google.common.util.concurrent.Uninterruptibles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeLimitedInvocationHandler implements InvocationHandler {
    public final SimpleTimeLimiter timeLimiter;
    public final Object target;
    public final long timeout;
    public final TimeUnit unit;
    public final HashSet interruptibleMethods;

    public TimeLimitedInvocationHandler(SimpleTimeLimiter timeLimiter, Object target, long timeout, TimeUnit unit, HashSet interruptibleMethodSet) {
        this.timeLimiter = timeLimiter;
        this.target = target;
        this.timeout = timeout;
        this.unit = unit;
        this.interruptibleMethods = interruptibleMethodSet;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        TaskCallable task = new TaskCallable(method, target, args, (byte) 2);
        boolean interruptible = interruptibleMethods.contains(method);
        Preconditions.checkNotNull(task);
        TimeUnit unit = this.unit;
        Preconditions.checkNotNull(unit);
        long timeout = this.timeout;
        // A zero or negative timeout is rejected before any task is submitted.
        SimpleTimeLimiter.checkPositiveTimeout(timeout);
        Future future = timeLimiter.executor.submit(task);
        try {
            if (interruptible) {
                return future.get(timeout, unit);
            }
            return Uninterruptibles.getUninterruptibly(future, timeout, unit);
        } catch (InterruptedException e) {
            // Cancels the running call, interrupting it, before rethrowing, so it does not run on
            // after the caller stops waiting.
            future.cancel(true);
            throw e;
        } catch (ExecutionException e2) {
            SimpleTimeLimiter.throwCause(e2, true);
            throw null;
        } catch (TimeoutException e3) {
            future.cancel(true);
            // The checked timeout is wrapped in an unchecked exception because proxied interface
            // methods need not declare TimeoutException.
            throw new UncheckedTimeoutException(e3);
        }
    }
}
