/*
 * Zero-fills the attached USB block device and reports how that ended as an Outcome. The write
 * loop runs on the IO dispatcher, writing sequential chunks from the shared written counter, so a
 * later run resumes where the last one stopped. Progress goes to a dialog at most every 500 ms,
 * and the counters and cancel flag live in holders shared with the caller. Any throwable becomes a
 * FAILED outcome with a message rather than being rethrown.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The wipe: zero-fills the attached drive in 128 KiB chunks with progress in [fragment] (the
 * progress dialog), resumable from [written]; [cancelled] and the drive's removal stop it.
 */
class StartupCheckCoroutine(
    private val session: DeviceReportSession,
    private val callback: suspend () -> Unit,
    private val fragment: Fragment,
    private val lastTick: LongCounter,
    private val lastBytes: LongCounter,
    private val written: LongCounter,
    private val cancelled: Ref.BooleanRef,
    private val averageSpeed: LongCounter,
    private val controller: WipeFragment,
    private val activity: MyMainActivity
) {
    /**
     * The loop runs on Dispatchers.IO, keeping the work off the main thread. The cancelled
     * BooleanRef is shared, so the caller sees flag changes.
     */
    suspend fun run(): Outcome = withContext(Dispatchers.IO) { monitorWipe() }

    private suspend fun monitorWipe(): Outcome {
        val failed = ResultStatus.FAILED
        try {
            val size = UsbDeviceManager.getDeviceSize()
            // A size of zero or less throws here, and the catch below turns it into a FAILED
            // outcome carrying this message.
            if (size <= 0L) throw IOException("Invalid size: $size")
            if (size > 0L) {
                session.totalSize = size
            }
            WipeFragment.updateProgressDialog(
                fragment,
                DialogHelper.getString2(R.string.wipe_wiping),
                DialogHelper.getString2(R.string.wipe_please_wait),
                onCancel = callback
            )
            // A progress dialog that is not yet added is handed to FragmentActionTask with code 1
            // on the app scope, without waiting for it.
            if (fragment is ProgressDialogFragment && !fragment.isAdded) {
                AppUtils.getAppScope().launch {
                    FragmentActionTask(fragment, activity, 1).invoke(this)
                }
            }
            session.refreshCache()
            lastTick.value = System.currentTimeMillis()
            // Sets the speed window's baseline to the resume point, so bytes written earlier do
            // not count toward the first speed sample.
            lastBytes.value = written.value

            // Stops at completion, on cancel, or once the live data no longer reads true.
            while (written.value < size && !cancelled.element && UsbDeviceManager.readingLiveData.value == true) {
                CancellationCheck.waitWhile { cancelled.element }
                // Each chunk is 128 KiB or the remainder; with size 300000 and 262144 written, the
                // last chunk is 37856 bytes.
                val buffer = ByteArray(minOf(0x20000L, size - written.value).toInt())
                val device: BlockDevice? = UsbDeviceManager.getBlockDevice()
                // A missing device gives -1, so it fails the same way as a rejected write.
                val n = device?.writeBlocks(written.value, buffer) ?: -1
                if (n <= 0) throw IOException("USB Write Error at ${written.value}")
                // Advances by the count the device returned, not by the buffer size.
                written.value += n.toLong()
                session.writtenBytes = written.value

                val now = System.currentTimeMillis()
                val elapsed = now - lastTick.value
                if (elapsed >= 500L) {
                    // For example, 5,000,000 bytes over 500 ms gives 10,000,000 bytes per second.
                    val speed = if (elapsed <= 0L) 0L else (written.value - lastBytes.value) * 1000L / elapsed
                    val percent = written.value * 100.0f / maxOf(1L, size)
                    // Smooths the displayed speed over successive samples
                    val smoothed = if (averageSpeed.value <= 0L) speed else (averageSpeed.value * 3L + speed) / 4L
                    // With an average of 8,000,000 and a new sample of 12,000,000, the shown speed
                    // becomes 9,000,000.
                    averageSpeed.value = smoothed
                    WipeFragment.updateProgressDialog(
                        fragment,
                        DialogHelper.getString2(R.string.wipe_wiping),
                        message = WipeFragment.formatTransferStatus(written.value, size, smoothed),
                        progress = percent,
                        max = 100.0f,
                        speed = speed,
                        onCancel = callback
                    )
                    lastTick.value = now
                    lastBytes.value = written.value
                }
            }

            // Completion is checked first, so a cancel that arrives after the last chunk still
            // reports SUCCESS.
            if (written.value >= size) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (cancelled.element) {
                return Outcome(ResultStatus.CANCELED)
            }
            if (UsbDeviceManager.readingLiveData.value != true) {
                return Outcome(failed, null, DialogHelper.getString2(R.string.wipe_device_removed))
            }
            return Outcome(failed, null, "Unknown termination at ${written.value}")
        } catch (e: Throwable) {
            e.printStackTrace()
            // Falls back to a fixed text when the throwable has no message.
            return Outcome(failed, null, e.message ?: "Operation failed")
        }
    }
}
