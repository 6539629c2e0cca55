/*
 * Keeps the suspended locals of ExfatDefragmenter.transferBuffer (buffer, offsets, position, flag)
 * between suspensions. On resumption it stores the result and re-enters transferBuffer with
 * itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class ByteBufferSuspendContinuation extends Continuation2 {
    public ByteBuffer buffer;
    public Object data;
    public boolean flag;
    public int offset;
    public int remaining;
    public long position;
    public Object result;
    public int state;
    public final ExfatDefragmenter this$0;

    public ByteBufferSuspendContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation2) {
        super(continuation2);
        this.this$0 = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set in state flags this object as being resumed; transferBuffer then
        // receives false and this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.transferBuffer(false, this);
    }
}
