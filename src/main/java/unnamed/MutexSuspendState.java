/*
 * Suspension frame for SdCardBlockDevice.writeBlocks that holds its mutex, block position, buffer
 * and chunk counters while it is suspended. On resume it stores the result, sets the top bit of
 * label and reenters writeBlocks with 0L, null and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class MutexSuspendState extends Continuation2 {
    public Mutex mutex;
    public long blockIndex;
    public int count;
    public int label;
    public int offset;
    public Object result;
    public final SdCardBlockDevice this$SdCardBlockDevice;
    public byte[] buffer;
    public long total;
    public long mask;
    public int size;
    public int remaining;
    public int chunkSize;

    public MutexSuspendState(SdCardBlockDevice sdCardBlockDevice, Continuation completion) {
        super(completion);
        this.this$SdCardBlockDevice = sdCardBlockDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$SdCardBlockDevice.writeBlocks(0L, null, this);
    }
}
