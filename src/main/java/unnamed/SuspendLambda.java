/*
 * Continuation that runs a two-argument block once, with a receiver and itself. state tracks
 * progress: 0 before the first run, 1 after the block has been started, and 2 once a later resume
 * has returned its result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class SuspendLambda extends Continuation2 {
    public final Continuation receiver;
    public final Function2 block;
    public byte state;

    public SuspendLambda(Continuation continuation, CoroutineContext context, Function2 block, Continuation receiver) {
        super(continuation, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte state = this.state;

        Function2 block;
        // State 1 means the block was already started and this is its resumption, so the result is
        // checked for failure and returned as the final value. Any later resume only logs an error
        // and returns null.
        if (state != 0) {
            if (state == 1) {
                this.state = 2;
                CommonUtils4.throwIfFailed(result);
                return result;
            }

            Logger2.error("This coroutine had already completed");
            return null;
        }

        this.state = 1;
        CommonUtils4.throwIfFailed(result);
        block = this.block;
        block.getClass();
        // Checks that the block takes two arguments before it is invoked, as the Kotlin runtime
        // requires before treating it as a function of arity 2.
        kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
        return block.invoke(this.receiver, this);
    }
}
