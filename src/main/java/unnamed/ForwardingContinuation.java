/*
 * Resumes its owner's process call. It stores the resume value, sets the top bit of resultState,
 * and calls process again with null and zero arguments plus itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ForwardingContinuation extends Continuation2 {
    public final ChunkCodec owner;
    public int resultState;
    public Object result;

    public ForwardingContinuation(ChunkCodec chunkCodec, Continuation continuation) {
        super(continuation);
        this.owner = chunkCodec;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.process(null, null, 0, 0, this);
    }
}
