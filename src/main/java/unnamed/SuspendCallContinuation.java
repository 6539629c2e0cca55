/*
 * Suspension frame for UsbDeviceInfoFragment.loadDeviceInfo; on resume it saves the result, sets
 * the top bit of label and reenters loadDeviceInfo with false and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendCallContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final UsbDeviceInfoFragment this$UsbDeviceInfoFragment;

    public SuspendCallContinuation(UsbDeviceInfoFragment usbDeviceInfoFragment, Continuation completion) {
        super(completion);
        this.this$UsbDeviceInfoFragment = usbDeviceInfoFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$UsbDeviceInfoFragment.loadDeviceInfo(false, this);
    }
}
