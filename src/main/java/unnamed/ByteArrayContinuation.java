/*
 * Resumes Coroutines.readBytes after a suspension: it stores the resumed value, sets the sign bit
 * of stateBits and calls readBytes with itself as continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ByteArrayContinuation extends Continuation2 {
    public byte[] bytes;
    public Object result;
    public int stateBits;

    public ByteArrayContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return Coroutines.readBytes(null, this);
    }
}
