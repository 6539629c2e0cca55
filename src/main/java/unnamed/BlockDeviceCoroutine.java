/*
 * Continuation frame for BootSectors.writeZeroMbr that carries a device, the resumed result and a
 * state label.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import kotlin.coroutines.Continuation;

public final class BlockDeviceCoroutine extends Continuation2 {
    public BlockDevice device;
    public Object result;
    public int label;

    public BlockDeviceCoroutine(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the state number in the low bits; the method is then
        // re-entered with a null first argument and this frame.
        this.label |= Integer.MIN_VALUE;
        return BootSectors.writeZeroMbr(null, this);
    }
}
