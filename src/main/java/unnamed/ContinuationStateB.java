/*
 * Keeps the suspended locals of DiskImageOps.detectFileSystem (stream, buffer, bytes, offset)
 * between resumptions and calls that method again with this state when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class ContinuationStateB extends Continuation2 {
    public ClusterIo stream;
    public ByteBuffer buffer;
    public byte[] bytes;
    public int offset;
    public final DiskImageOps owner;

    public ContinuationStateB(DiskImageOps owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object action) {
        this.result = action;
        this.labelBits |= Integer.MIN_VALUE;
        // The first argument is passed as null on every resumption.
        return this.owner.detectFileSystem(null, this);
    }

    public Object result;
    public int labelBits;
}
