/*
 * Coroutine state object for BootSectors.read, saving the device across suspensions.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import kotlin.coroutines.Continuation;

public final class DeviceSuspendContinuation extends Continuation2 {
    public BlockDevice device;
    public Object result;
    public int label;

    public DeviceSuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // With the sign bit of label set, read is entered again with a null device and with this
        // saved state.
        return BootSectors.read(null, this);
    }
}
