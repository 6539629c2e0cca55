/*
 * Continuation tied to one UsbDeviceInfoFragment. When resumed, it saves the result, sets the top
 * bit of label, and hands itself back to that fragment's handleResult, returning whatever that
 * method returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendWrapper extends Continuation2 {
    public final UsbDeviceInfoFragment owner;
    public int label;
    public Object result;

    public SuspendWrapper(UsbDeviceInfoFragment usbDeviceInfoFragment, Continuation continuation) {
        super(continuation);
        this.owner = usbDeviceInfoFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleResult(this);
    }
}
