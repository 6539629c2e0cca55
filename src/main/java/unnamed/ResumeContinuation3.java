/*
 * Keeps the saved locals of an SdCardBlockDevice.writeBlockWith call between suspensions and calls
 * that method again with itself when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation3 extends Continuation2 {
    public Object result;
    public int label;
    public long position;
    public long end;
    public byte[] buffer;
    public int offset;
    public int length;
    public int blockSize;
    public int index;
    public int count;
    public final SdCardBlockDevice device;

    public ResumeContinuation3(SdCardBlockDevice sdCardBlockDevice, Continuation continuation2) {
        super(continuation2);
        this.device = sdCardBlockDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of label as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.device.writeBlockWith(0L, null, 0, 0, this);
    }
}
