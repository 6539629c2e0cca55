/*
 * Holds the saved locals of a suspended DeviceReportSession.collectDeviceInfo call. When resumed,
 * it re-enters that method and passes itself, so the same continuation and its fields are reused.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.hardware.usb.UsbDevice;

import com.torbera.blockdevice.BlockDevice;

public final  class BlockDeviceContinuation2 extends Continuation2 {
    public Object resumeValue;
    public BlockDevice blockDevice;
    public UsbDevice usbDevice;
    public int state;
    public final DeviceReportSession owner;

    @Override
    public final Object invokeSuspend( Object result) {
        this.resumeValue = result;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit and leaves the lower 31 bits of
        // state unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.owner.collectDeviceInfo(this);
    }

    public BlockDeviceContinuation2(DeviceReportSession owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
