/*
 * Holds the saved builders, key and label of a suspended UsbDeviceInfoFragment.buildDeviceDetails
 * call. Each resume stores the incoming value in result, sets only the top bit of label, and calls
 * buildDeviceDetails again with null and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StringBuilderContinuation extends Continuation2 {
    public String key;
    public StringBuilder nameBuilder;
    public StringBuilder textBuilder;
    public StringBuilder outputBuilder;
    public Object result;
    public int label;
    public final UsbDeviceInfoFragment owner;

    public StringBuilderContinuation(UsbDeviceInfoFragment usbDeviceInfoFragment, Continuation continuation2) {
        super(continuation2);
        this.owner = usbDeviceInfoFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildDeviceDetails(null, this);
    }
}
