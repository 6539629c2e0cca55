/*
 * A one-argument suspend lambda whose body completes the held deferred with a value fixed by the
 * kind byte. Kind 0 completes with Unit, kind 2 with false, and kind 1 or any other value with
 * true. create makes a copy bound to a new continuation, and invoke runs that copy's body and
 * returns Unit.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ResultSuspendLambda extends ArityLambda2 implements Function1 {
    /**
     * Kinds other than 0, 1 and 2 are stored as 3 by create and take the default branch, which
     * completes with true.
     */
    public final byte kind;
    public final CompletableDeferredImpl channel;

    public ResultSuspendLambda(CompletableDeferredImpl completableDeferredImpl, Continuation continuation, byte kind) {
        // Arity 1 matches Function1, whose invoke takes only the continuation.
        super(1, continuation);
        this.kind = kind;
        this.channel = completableDeferredImpl;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        byte kind = this.kind;
        CompletableDeferredImpl channel = this.channel;
        switch (kind) {
            case 0:
                return new ResultSuspendLambda(channel, continuation, (byte) 0);
            case 1:
                return new ResultSuspendLambda(channel, continuation, (byte) 1);
            case 2:
                return new ResultSuspendLambda(channel, continuation, (byte) 2);
            default:
                return new ResultSuspendLambda(channel, continuation, (byte) 3);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Continuation continuation = (Continuation) obj;
        // Every branch discards the body's return value and answers Unit, which is also what each
        // body returns.
        switch (kind) {
            case 0:
                ((ResultSuspendLambda) create(continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((ResultSuspendLambda) create(continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((ResultSuspendLambda) create(continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ResultSuspendLambda) create(continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        JobSupport channel = this.channel;
        switch (kind) {
            case 0:
                // throwIfFailed runs before makeCompleting, so if it throws, the deferred is left
                // uncompleted by this call.
                CommonUtils4.throwIfFailed(obj);
                channel.makeCompleting(unit);
                return unit;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                channel.makeCompleting(Boolean.TRUE);
                return unit;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                channel.makeCompleting(Boolean.FALSE);
                return unit;
            default:
                CommonUtils4.throwIfFailed(obj);
                channel.makeCompleting(Boolean.TRUE);
                return unit;
        }
    }
}
