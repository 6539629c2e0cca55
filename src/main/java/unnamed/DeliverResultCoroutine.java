/*
 * Suspend-lambda body that passes a UriBlockDevice's URI to a GameConverterFragment as the picked
 * source file. invoke builds a fresh copy through create, bound to the given continuation, then
 * runs that copy's invokeSuspend once with Unit. invokeSuspend checks the resume value and then
 * calls onSourceFilePicked. The byte tag is only carried into the copy; both tag values run
 * identical code.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DeliverResultCoroutine extends ArityLambda2 implements Function2 {
    public final byte kind;
    public final GameConverterFragment fragment;
    public final UriBlockDevice device;

    /**
     * Arity 2 matches invoke's two arguments, a scope and a continuation.
     */
    public DeliverResultCoroutine(GameConverterFragment fragment, UriBlockDevice device, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new DeliverResultCoroutine(this.fragment, this.device, continuation, (byte) 0);
            default:
                return new DeliverResultCoroutine(this.fragment, this.device, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // A new instance is made per call, so this object keeps no per-run state.
                // invokeSuspend always returns Unit without suspending, so returning Unit directly
                // gives the same result.
                final DeliverResultCoroutine deliverResultCoroutine = (DeliverResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                deliverResultCoroutine.invokeSuspend(unit);
                return unit;
            default:
                final DeliverResultCoroutine deliverResultCoroutine2 = (DeliverResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                deliverResultCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // throwIfFailed is given the resume value before the fragment is called, so an
                // exception it raises skips the callback.
                CommonUtils4.throwIfFailed(obj);
                this.fragment.onSourceFilePicked(this.device.getUri());
                return Unit.INSTANCE;
            default:
                CommonUtils4.throwIfFailed(obj);
                this.fragment.onSourceFilePicked(this.device.getUri());
                return Unit.INSTANCE;
        }
    }
}
