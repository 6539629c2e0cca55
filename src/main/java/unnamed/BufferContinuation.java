/*
 * Continuation frame for Fat32Defragmenter.initialize. It keeps that method's buffers, sector
 * position, counters and FAT start across suspension, so the method can resume with them at the
 * step held in label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class BufferContinuation extends Continuation2 {
    public Object result;
    public final Fat32Defragmenter defragmenter;
    public ByteBuffer buf;
    public int label;
    public long lba;
    public ByteBuffer replica;
    public int index;
    public long count;
    public long fatStart;

    public BufferContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation) {
        super(continuation);
        this.defragmenter = fat32Defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so initialize reuses it and does
        // not build a new one.
        this.label |= Integer.MIN_VALUE;
        return this.defragmenter.initialize(this);
    }
}
