/*
 * Keeps the many locals of UsbDeviceManager.connectDevice alive across its suspensions: atomic
 * result and pending references, a counter, the activity, the context, the UsbManager, an
 * initializer and a device list. invokeSuspend saves the resumed value, marks label as a resume
 * and calls connectDevice again with this frame, which continues from the saved label instead of
 * beginning again.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.torbera.commons.MyMainActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class UsbDeviceContinuation2 extends Continuation2 {
    public final UsbDeviceManager manager;
    public AtomicReference resultRef;
    public AtomicReference pendingRef;
    public AtomicInteger counter;
    public boolean flag;
    public MyMainActivity activity;
    public Context context;
    public UsbManager usbManager;
    public UsbBlockDeviceInitializer initializer;
    public Object first;
    public Object value;
    public ArrayList devices;
    public int label;
    public Object result;

    public UsbDeviceContinuation2(UsbDeviceManager usbDeviceManager, Continuation continuation2) {
        super(continuation2);
        this.manager = usbDeviceManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.connectDevice(null, null, null, null, false, this);
    }
}
