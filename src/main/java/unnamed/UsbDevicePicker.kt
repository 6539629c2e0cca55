/*
 * Shows a non-cancelable dialog listing USB devices and suspends until the user picks one,
 * returning its UsbDevice, or null when Cancel is pressed. Any dialog still held in
 * UsbDeviceManager.progressDialogRef is dismissed first. The new dialog is stored there so a later
 * call closes it in turn, and cancelling the coroutine also dismisses it.
 */
package unnamed

import android.content.Context
import android.hardware.usb.UsbDevice
import androidx.appcompat.app.AlertDialog
import com.torbera.commons.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun pickUsbDevice(context: Context, devices: List<UsbBlockDeviceInitializer>): UsbDevice? = suspendCancellableCoroutine { continuation ->
    if (UsbDeviceManager.progressDialogRef.get() != null) {
        try {
            UsbDeviceManager.progressDialogRef.get()?.dismiss()
        } catch (e: Throwable) {
            // A stale dialog may fail to dismiss; it is dropped either way.
        }
        UsbDeviceManager.progressDialogRef.set(null)
    }
    // Set once an item is chosen, so the Cancel handler does not resume the continuation a second
    // time.
    val dismissed = AtomicBoolean(false)
    val builder = AlertDialog.Builder(context, R.style.MyDialogTheme)
    builder.setTitle(DialogHelper.getString2(R.string.common_select_usb_device))
    // Each row shows the manufacturer and product, with "Unknown" for a missing one, and the
    // device name on a second line.
    builder.setAdapter(
        DialogListAdapter(context, devices.map { device ->
            val usbDevice = device.usbDevice
            "${usbDevice.manufacturerName ?: "Unknown"} ${usbDevice.productName ?: "Unknown"}\n${usbDevice.deviceName}"
        }.toTypedArray()),
    ) { _, index -> dismissed.set(true); continuation.resume(devices[index].usbDevice) { _, _, _ -> } }
    builder.setNegativeButton(DialogHelper.getString2(R.string.common_cancel)) { _, _ -> if (!dismissed.get()) { dismissed.set(true); continuation.resume(null) } }
    val dialog = builder.create()
    dialog.setCancelable(false)
    continuation.invokeOnCancellation { dialog.dismiss() }
    dialog.show()
    DialogHelper.setAlertDialogWidth(dialog)
    UsbDeviceManager.progressDialogRef.set(dialog)
}
