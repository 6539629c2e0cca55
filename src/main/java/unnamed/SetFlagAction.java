/*
 * Suspend lambda that resumes a waiting CancellableContinuation with a fixed Boolean through
 * BlockInflater.resumeOnce, passing along the AtomicBoolean it holds. Kinds 0 and 2 deliver TRUE;
 * kind 1 and any other value deliver FALSE. invoke copies the action onto the supplied
 * continuation through create and runs invokeSuspend at once. It returns Unit because nothing
 * suspends.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SetFlagAction extends SuspendLambdaBase implements Function1 {
    public final byte kind;
    /**
     * Handed unchanged to every copy made by create, so all copies resume the same waiter.
     */
    public final CancellableContinuation waiter;
    /**
     * Always passed to resumeOnce together with waiter. Copies keep this same instance rather than
     * a fresh flag.
     */
    public final AtomicBoolean resumed;

    public SetFlagAction(CancellableContinuation cancellableContinuation3, AtomicBoolean atomicBoolean, Continuation continuation, byte b) {
        super(1, continuation);
        this.kind = b;
        this.waiter = cancellableContinuation3;
        this.resumed = atomicBoolean;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // kind is preserved, except that values outside 0 to 2 become 3, which still delivers
        // FALSE.
        switch (this.kind) {
            case 0:
                return new SetFlagAction(this.waiter, this.resumed, continuation, (byte) 0);
            case 1:
                return new SetFlagAction(this.waiter, this.resumed, continuation, (byte) 1);
            case 2:
                return new SetFlagAction(this.waiter, this.resumed, continuation, (byte) 2);
            default:
                return new SetFlagAction(this.waiter, this.resumed, continuation, (byte) 3);
        }
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return ((SetFlagAction) create((Continuation) obj)).invokeSuspend(unit);
            case 1:
                return ((SetFlagAction) create((Continuation) obj)).invokeSuspend(unit);
            case 2:
                return ((SetFlagAction) create((Continuation) obj)).invokeSuspend(unit);
            default:
                return ((SetFlagAction) create((Continuation) obj)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Each branch first passes the resume value to throwIfFailed; the Boolean is
                // delivered only once that call returns.
                CommonUtils4.throwIfFailed(obj);
                BlockInflater.resumeOnce(this.waiter, this.resumed, Boolean.TRUE);
                return unit;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                BlockInflater.resumeOnce(this.waiter, this.resumed, Boolean.FALSE);
                return unit;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                BlockInflater.resumeOnce(this.waiter, this.resumed, Boolean.TRUE);
                return unit;
            default:
                CommonUtils4.throwIfFailed(obj);
                BlockInflater.resumeOnce(this.waiter, this.resumed, Boolean.FALSE);
                return unit;
        }
    }
}
