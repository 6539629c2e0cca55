/*
 * Mounts a detected SD card and probes a device's real size, each behind a progress dialog.
 * mountSdcard asks the detector for cards, opens a block device on the single card found and
 * attaches it to DeviceHolder, showing any failure in a dialog on the main thread. FileSystemJob's
 * invoke runs probeDeviceSize on the holder passed to its secondary constructor. That method scans
 * the device on the IO dispatcher and offers to store the found size as the device's cached size.
 * Once a dialog is shown, every path dismisses it before returning.
 */
package unnamed

import android.text.Spanned
import android.util.Log

import androidx.core.text.HtmlCompat

import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.usbtools.MainActivity

import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException

import com.torbera.blockdevice.BlockDevice
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** The SD-card detection behind the main screen's button: SdCardDetector's answers. */
private typealias DetectionSuccess = SuccessResult
private typealias DetectionFailure = ErrorResult2
private fun CardDetector() = SdCardDetector(0)
private suspend fun SdCardDetector.detect(): DeviceResult? = detectSdCard()
@Suppress("UNCHECKED_CAST")
private val SuccessResult.devices: List<DeviceInfo2> get() = value as List<DeviceInfo2>

/** A progress dialog's title and message, as these jobs set them before showing it. */
private fun ProgressDialogFragment.show(title: String, message: String) = updateProgress(title, message)

/** The real-size scan: the highest offset that keeps written data (1 MiB steps, 64 KiB probes). */
private suspend fun BlockDevice.scanRealSize(): Long? = BadBlocksScanner.findUsableCapacity(this, 1048576L, 65536, 1048576L) { false }
private fun BlockDevice.setRealSize(size: Long) = setCachedSize(size)

/**
 * Implements a two-argument suspend-style function so that it can be launched as a coroutine block
 * with a scope and a completion.
 */
class FileSystemJob() : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    // Set only by the secondary constructor; invoke dereferences it with !!, so it must be
    // non-null by then.
    private var holder: DeviceHolder? = null

    /** MainActivityActions' form: kind 10 scans [holder]'s real size when launched. */
    @Suppress("UNUSED_PARAMETER")
    constructor(holder: DeviceHolder, completion: Continuation<*>?, kind: Byte) : this() {
        this.holder = holder
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        suspend { probeDeviceSize(holder!!) }.startCoroutineUninterceptedOrReturn(completion)

    suspend
    fun mountSdcard(activity: MainActivity) {
        val progressDialog = ProgressDialogFragment()
        progressDialog.show(
            DialogHelper.getString2(R.string.main_please_wait),
            DialogHelper.getString2(R.string.main_mounting_sdcard)
        )
        val fragmentManager = activity.supportFragmentManager
        progressDialog.showDelayed(fragmentManager, "progressDialog")
        when (val detection = CardDetector().detect()) {
            is DetectionSuccess -> {
                val devices = detection.devices
                // Exactly one card is required, so zero devices also takes this branch and ends
                // with the same error dialog.
                if (devices.size != 1) {
                    Log.e("MainActivity", "Failed to detect memory card: multiple devices found")
                    withContext(Dispatchers.Main) { DialogHelper.showMultipleCardsError() }
                    progressDialog.dismissDelayed()
                    return
                }
                val session = SdCardBlockDevice(devices.single())
                try {
                    // Runs before the new session is opened and attached; if this, open or attach
                    // throws, the catch logs and shows the error, and the dialog is still
                    // dismissed below.
                    FileSystemAccess.closeActive()
                    withContext(Dispatchers.IO) { session.open() }
                    withContext(Dispatchers.IO) { DeviceHolder.attach(null, session) }
                } catch (e: Throwable) {
                    Log.e("MainActivity", "Failed to detect memory card: " + e.message)
                    withContext(Dispatchers.Main) { DialogHelper.showError(e) }
                }
            }
            is DetectionFailure -> {
                Log.e("MainActivity", "Failed to detect memory card: " + detection.message)
                withContext(Dispatchers.Main) { DialogHelper.showErrorMessage(detection.message) }
            }
        }
        // Reached after the success and failure branches alike; only the multiple-card branch
        // dismisses early and returns.
        progressDialog.dismissDelayed()
    }

    suspend fun probeDeviceSize(holder: DeviceHolder) {
        // With no device there is nothing to scan, and no dialog is shown.
        val device = holder.device ?: return
        try {
            val progress = UsbDeviceManager.progressDialog.get()
            progress.show(
                DialogHelper.getString2(R.string.common_please_wait),
                DialogHelper.getString2(R.string.common_scanning_for_real_device_size_please_wait)
            )
            MyMainActivity.instance?.supportFragmentManager?.let { progress.showDelayed(it, null) }
            // Uses 1 MiB steps and 64 KiB probes, per the helper above; a null result means the
            // scan found no usable size.
            val realSize: Long? = withContext(Dispatchers.IO) { device.scanRealSize() }
            // Errors from dismissing are swallowed so that the result alert is still shown.
            try {
                UsbDeviceManager.progressDialog.get().dismissDelayed()
            } catch (e: Throwable) {
            }
            // A failed scan only warns and leaves the cached size unchanged.
            if (realSize == null) {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.common_critical_warning_bad_drive),
                    DialogHelper.getString2(R.string.common_failed_to_scan_for_real_device_size_please_try_again_or_use_a_different_device),
                    DialogHelper.getString2(R.string.common_ok)
                )
                return
            }
            // The lambda passed with the Yes and No labels is the only place where realSize is
            // stored as the device's cached size.
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.common_critical_warning_bad_drive),
                DialogHelper.getFormattedString(
                    R.string.common_device_size_detected_would_you_like_to_set_this_as_the_actual_device_size,
                    DialogHelper.formatFileSize(realSize)
                ),
                DialogHelper.getString2(R.string.common_yes),
                DialogHelper.getString2(R.string.common_no),
                { device.setRealSize(realSize) }
            )
        } catch (e: Throwable) {
            // Dismisses again because the scan may have thrown before the earlier dismissal;
            // cancellation is rethrown so the coroutine stops instead of being reported as a
            // crash.
            try {
                UsbDeviceManager.progressDialog.get().dismissDelayed()
            } catch (e2: Throwable) {
            }
            if (e is CancellationException) throw e
            CrashReporter.report(e)
        }
    }
}
