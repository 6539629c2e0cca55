/*
 * Continuation for BlockDeviceFileSystem.resolveFile. On resume it records the result, sets the
 * top bit of labelBits and calls resolveFile again with a null first argument and itself, carrying
 * the saved key and flag.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuationWrapper extends Continuation2 {
    public String key;
    public boolean flag;
    public Object result;
    public int labelBits;
    public final BlockDeviceFileSystem owner;

    public SuspendingContinuationWrapper(BlockDeviceFileSystem blockDeviceFileSystem, Continuation continuation2) {
        super(continuation2);
        this.owner = blockDeviceFileSystem;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.resolveFile(null, this);
    }
}
