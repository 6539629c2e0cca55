/*
 * Resume frame for the owner's readChunk call: when resumed it stores the incoming result, marks
 * flags and calls readChunk(0L, this) again, handing this same frame back to the owner.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class BufferedSuspendContinuation extends Continuation2 {
    public byte stage;
    public long offset;
    public int count;
    public ByteBuffer buffer;
    public Object result;
    public int flags;
    public final CoroutineOwner owner;

    public BufferedSuspendContinuation(CoroutineOwner owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit only; the lower flag bits are kept as they were.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.readChunk(0L, this);
    }
}
