/*
 * Suspend lambda that runs block once and completes with Unit without suspending. invoke uses
 * create to make a fresh copy bound to the given continuation, then calls invokeSuspend on it
 * directly with Unit. Both kind values take identical paths; kind only carries over through
 * copying.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RunBlockAction extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final byte kind;
    public final Function0 block;

    public RunBlockAction(Function0 function0, Continuation continuation, byte b) {
        super(2, continuation);
        this.kind = b;
        this.block = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any kind other than 0 is copied as 1. The same block is handed to the copy.
        switch (this.kind) {
            case 0:
                return new RunBlockAction(this.block, continuation, (byte) 0);
            default:
                return new RunBlockAction(this.block, continuation, (byte) 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The first argument is cast to CoroutineScope but otherwise unused, so a value
                // that is not a scope throws ClassCastException.
                return ((RunBlockAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            default:
                return ((RunBlockAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                CommonUtils4.throwIfFailed(obj);
                this.block.invoke();
                return unit;
            default:
                CommonUtils4.throwIfFailed(obj);
                this.block.invoke();
                return unit;
        }
    }
}
