/*
 * Holds the state of a suspended UsbBlockDeviceInitializer.getMaxLun call: the resume label, a
 * saved count, the USB communication object, a byte buffer and a caught error. On resumption,
 * invokeSuspend stores the result, sets the label's sign bit and calls getMaxLun again with a null
 * first argument and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.blockdevice.usb.UsbNativeCommunication;

import java.nio.ByteBuffer;

public final class ReadContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public final UsbBlockDeviceInitializer owner;
    public int savedCount;
    public UsbNativeCommunication communication;
    public ByteBuffer buffer;
    public Throwable error;

    public ReadContinuation2(UsbBlockDeviceInitializer usbBlockDeviceInitializer, Continuation continuation) {
        super(continuation);
        this.owner = usbBlockDeviceInitializer;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getMaxLun(null, this);
    }
}
