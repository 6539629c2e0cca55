/*
 * A continuation that keeps Fat32Defragmenter.scanFileSystem's locals between suspensions,
 * including an offsets array, an IntRingQueue cursor and several counters. When resumed, it
 * records the result, sets the sign bit of suspendFlags, and calls scanFileSystem again with 0 and
 * itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StoreContinuation extends Continuation2 {

    public final Fat32Defragmenter owner;
    public long[] offsets;
    public int size;
    public IntRingQueue cursor;
    public int count;
    public int position;
    public int capacity;
    public int index;
    public int limit;
    public long readCount;
    public long lastOffset;
    public long total;
    public long lastLength;
    public Object result;
    public int suspendFlags;

    public StoreContinuation(Fat32Defragmenter defragmenter, Continuation continuation) {
        super(continuation);
        this.owner = defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.scanFileSystem(0, this);
    }
}
