/*
 * Saved state for the suspending BlockDeviceProcessor.runHandlers call, holding a device, a
 * pending error and an iterator across suspensions. When resumed, invokeSuspend records the
 * incoming value and re-enters runHandlers with this same frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.blockdevice.BlockDevice;

import java.util.Iterator;

public final class BlockDeviceContinuation6 extends Continuation2 {
    public final BlockDeviceProcessor processor;
    public BlockDevice device;
    public Throwable error;
    public Iterator iterator;
    public int label;
    public Object result;

    public BlockDeviceContinuation6(BlockDeviceProcessor blockDeviceProcessor, Continuation continuation2) {
        super(continuation2);
        this.processor = blockDeviceProcessor;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label tells runHandlers this is a resume of its own frame, while the
        // lower bits still hold the step to continue from.
        this.label |= Integer.MIN_VALUE;
        return this.processor.runHandlers(null, this);
    }
}
