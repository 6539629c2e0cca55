/*
 * Keeps SuspendRunner.run's suspension state: two saved Function0 values, the last resume result
 * and a label. Resuming stores the result and calls run again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class SuspendContinuation4 extends ContinuationImpl {
    public Function0 L$0;
    public Function0 L$1;
    public Object result;
    public int label;

    public SuspendContinuation4(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.run(null, null, this);
    }
}
