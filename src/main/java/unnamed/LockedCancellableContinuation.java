/*
 * Wraps a CancellableContinuationImpl for a waiter on a LockHolder and forwards most calls to it
 * unchanged. The two resume paths, g and j, clear the lock's owner through
 * LockHolder.ownerUpdater. They also hand the delegate a handler bound to the lock and this
 * wrapper, in place of the caller's onCancellation.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuation;

public final class LockedCancellableContinuation implements CancellableContinuation, ListenerCallback {
    public final LockHolder lock;
    public final CancellableContinuationImpl delegate;

    public LockedCancellableContinuation(LockHolder lockHolder, CancellableContinuationImpl cancellableContinuation3) {
        this.lock = lockHolder;
        this.delegate = cancellableContinuation3;
    }

    @Override
    public final boolean a(Throwable cause) {
        return this.delegate.a(cause);
    }

    @Override
    public final void b(FlowEmitter segment, int index) {
        this.delegate.b(segment, index);
    }

    @Override
    public final void c(Object value, Function1 onCancellation) {
        // Values passed here, in g and in j must be Unit; anything else throws ClassCastException.
        Unit unit = (Unit) value;
        this.delegate.c(unit, onCancellation);
    }

    @Override
    public final void g(Object value, Function3 onCancellation) {
        Unit unit = (Unit) value;
        // The owner is cleared before delegate.c is called, and the onCancellation argument is not
        // used.
        LockHolder.ownerUpdater.set(this.lock, null);
        this.delegate.c(unit, new MultiCaseFunction(this.lock, this));
    }

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void h(Object value) {
        this.delegate.h(value);
    }

    @Override
    public final boolean isActive() {
        // Active only while the delegate's state is still a NotCompleted instance.
        return this.delegate.getState() instanceof kotlinx.coroutines.NotCompleted;
    }

    @Override
    public final Phase j(Object value, Function3 onCancellation) {
        Unit unit = (Unit) value;
        PartitionLoadContinuation partitionLoadContinuation = new PartitionLoadContinuation(this.lock, this);
        Phase token = this.delegate.tryResumeWithToken(unit, partitionLoadContinuation);
        // Unlike g, this clears the owner only when tryResumeWithToken returns a token; on null
        // the lock is left as it was.
        if (token != null) {
            LockHolder.ownerUpdater.set(this.lock, null);
        }
        return token;
    }

    @Override
    public final void k(Function1 handler) {
        this.delegate.k(handler);
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
