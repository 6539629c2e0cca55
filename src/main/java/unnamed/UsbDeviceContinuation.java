/*
 * Continuation frame for UsbCommunicationResolver.resolve. Across suspension it keeps the USB
 * manager, the device, the interface, the endpoints and an iterator over a list of identities.
 * This lets resolve step through the identities one at a time between suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Iterator;
import java.util.List;

public final class UsbDeviceContinuation extends Continuation2 {
    public Object result;
    public int label;
    public UsbEndpoint ep;
    public final UsbCommunicationResolver resolver;
    public List identities;
    public Iterator identitiesIterator;
    public UsbEndpoint out;
    public UsbInterface networkInterface;
    public UsbManager usbManager;
    public UsbDevice device;

    public UsbDeviceContinuation(UsbCommunicationResolver usbCommunicationResolver, Continuation continuation) {
        super(continuation);
        this.resolver = usbCommunicationResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so resolve picks up the saved
        // iterator and endpoints and does not start over.
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolve(null, null, null, null, null, this);
    }
}
