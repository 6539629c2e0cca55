/*
 * Attaches a block device and tests it. If a device is already active, it first updates the read
 * state and waits one second. It then wraps the device in a DeviceHolder, checks it and resets it
 * on the IO dispatcher, and only then makes it the active device. After that, a health check and a
 * read/write test decide whether to stay silent or show one of two alert dialogs. A failed check
 * or reset clears the holder and shows a message on the main thread.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DeviceHealthCheck(
    private val holder: UsbBlockDeviceInitializer?,
    private val device: BlockDevice,
) {
    suspend fun run() {
        try {
            if (holder != null) {
                holder.usbDevice.deviceName
            }
            if (UsbDeviceManager.activeDeviceRef.get() != null) {
                UsbDeviceManager.updateReadState(true)
                delay(1000.milliseconds)
            }
            val deviceHolder = DeviceHolder().apply {
                this.usbDevice = holder
                this.device = this@DeviceHealthCheck.device
                initialize()
            }
            val isCheckDevice = withContext(Dispatchers.IO) {
                UsbDeviceManager.checkDevice(
                    dh = deviceHolder,
                )
            }
            // On a failed check the new holder is cleared and never stored, so activeDeviceRef
            // keeps whatever it held before.
            if (!isCheckDevice) {
                deviceHolder.clear()
                withContext(Dispatchers.Main) {
                    UsbDeviceManager.showPlugMessage()
                }
                return
            }
            val isForcedSuccess = withContext(Dispatchers.IO) {
                deviceHolder.resetDevice()
            }
            // resetDevice answers an int code: 0 means success, and any other value is passed
            // unchanged to showOpenError.
            if (isForcedSuccess != 0) {
                deviceHolder.clear()
                withContext(Dispatchers.Main) {
                    UsbDeviceManager.showOpenError(isForcedSuccess)
                }
                return
            }
            // The holder is stored only after both the check and the reset pass, so
            // onDeviceAttached already sees it as active.
            UsbDeviceManager.activeDeviceRef.set(deviceHolder)
            withContext(Dispatchers.Main) {
                UsbDeviceManager.onDeviceAttached()
            }
            val healthReport = withContext(Dispatchers.IO) {
                deviceHolder.performHealthCheck()
            }
            // Unlike the calls around it, this runs on the caller's dispatcher, not inside
            // withContext(Dispatchers.IO).
            val canReadWriteEnd = deviceHolder.checkReadWrite(65536, 8)
            if (healthReport && canReadWriteEnd) {
                return
            }
            // showDialog picks which alert to show: one whose Yes button asks for a scan, or one
            // whose second button ejects the device.
            if (deviceHolder.showDialog) {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.common_critical_warning_bad_drive),
                    DialogHelper.getString2(R.string.common_cannot_read_or_write_to_the_end_of_this_device_would_you_like_to_scan_for_the_available_read_write_size),
                    DialogHelper.getString2(R.string.common_no),
                    DialogHelper.getString2(R.string.common_yes),
                    null,
                    {
                        deviceHolder.requestForestScanFromUser()
                    },
                )
                return
            }
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.common_critical_warning_bad_drive),
                DialogHelper.getString2(R.string.common_bad_device_detected_msg2),
                DialogHelper.getString2(R.string.common_close),
                DialogHelper.getString2(R.string.common_eject),
                null,
                {
                    UsbDeviceManager.performEjectActions()
                },
            )
        } catch (it: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine is not reported as a device
            // error.
            if (it is CancellationException) throw it
            // Any other throwable, including one from a dialog call, resets the read state and
            // shows a message.
            UsbDeviceManager.updateReadState(true)
            it.printStackTrace()
            UsbDeviceManager.showMessage(UsbDeviceManager.getErrorMessage(it))
        }
    }
}
