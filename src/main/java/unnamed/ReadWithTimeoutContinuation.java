/*
 * Frame for the static suspending IoUtil.readWithTimeout, keeping the callback, byte source,
 * counter and timeout while the read is suspended. Resuming calls readWithTimeout again with this
 * frame, and the flagged label makes it continue rather than start over.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ReadWithTimeoutContinuation extends Continuation2 {
    public Function1 callback;
    public ByteSource2 source;
    public LongCounter counter;
    public ByteSource2 owner;
    public long timeout;
    public int label;
    public Object result;

    public ReadWithTimeoutContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return IoUtil.readWithTimeout(null, null, 0L, this);
    }
}
