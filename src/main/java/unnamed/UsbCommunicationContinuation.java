/*
 * Resumption state for UsbNativeCommunication.awaitIdle, keeping a long total across suspensions;
 * on resume it stores the result, sets the label's sign bit and re-enters awaitIdle with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.blockdevice.usb.UsbNativeCommunication;

public final class UsbCommunicationContinuation extends Continuation2 {
    public long total;
    public Object result;
    public int label;
    public final UsbNativeCommunication communication;

    public UsbCommunicationContinuation(UsbNativeCommunication usbNativeCommunication, Continuation continuation2) {
        super(continuation2);
        this.communication = usbNativeCommunication;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return communication.awaitIdle(this);
    }
}
