/*
 * Copies data between the USB block device and a file in `storage`: in "backup" mode it reads the
 * device and writes the file, and in any other mode it reads the file and writes the device. Bytes
 * move in chunks from `position` up to the total size. `position` and the two report counters are
 * shared `LongCounter`s, so a run continues from whatever `position` holds. The dialog's cancel
 * callback only raises `cancelled`, which the loop checks, and every ending, including any thrown
 * error, becomes an `Outcome`.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class BackupCopyCoroutine(
    private val mode: String,
    private val storage: UriBlockDevice,
    private val fragment: Fragment,
    private val lastReportTime: LongCounter,
    private val lastReportPosition: LongCounter,
    private val position: LongCounter,
    val cancelled: Ref.BooleanRef,
    val activity: MyMainActivity
) {
    /**
     * Never throws; every `Throwable` inside, including a missing block device, becomes a FAILED
     * outcome carrying its message.
     */
    suspend fun run(): Outcome {
        return try {
            // Backup copies the whole device, while a restore copies the file's length; a size of
            // zero or less fails before the dialog opens.
            val totalSize = if (mode == "backup") UsbDeviceManager.getDeviceSize()
            else storage.fileLength
            if (totalSize <= 0) {
                throw IOException("Invalid size: $totalSize")
            }

            // Cancelling only sets the flag, so the copy stops once the current chunk finishes.
            val cancelCheck: suspend () -> Unit = { cancelled.element = true }
            val title = if (mode == "backup") DialogHelper.getString2(R.string.backup) else DialogHelper.getString2(R.string.backup_restore)
            val pleaseWait = DialogHelper.getString2(R.string.backup_please_wait)
            val dialog = fragment as ProgressDialogFragment
            dialog.updateProgress(title, pleaseWait, onCancel = cancelCheck)
            AppUtils.getAppScope().launch {
                FragmentActionTask(fragment, activity, 0).invoke(this)
            }
            // Setting the baseline here makes the first speed count only bytes copied in this run,
            // even when `position` starts above zero.
            lastReportTime.value = System.currentTimeMillis()
            lastReportPosition.value = position.value

            val bufferSize = 128 * 1024

            val buffer = ByteArray(bufferSize)

            while (position.value < totalSize && !cancelled.element && UsbDeviceManager.readingLiveData.value == true) {
                CancellationCheck.waitWhile { cancelled.element }

                val remaining = totalSize - position.value
                // The last chunk may be shorter; for example, with a total of 300 KiB and
                // `position` at 256 KiB, the chunk is 45,056 bytes and uses a fresh array.
                val chunkSize = minOf(bufferSize.toLong(), remaining).toInt()
                val chunk = if (chunkSize == buffer.size) buffer else ByteArray(chunkSize)

                val startPos = position.value
                if (mode == "backup") {
                    val read = UsbDeviceManager.getBlockDevice()?.readBlocks(startPos, chunk, 0, chunk.size) ?: -1
                    if (read <= 0) throw IOException("USB Read Error at $startPos")
                    // After a short device read, only the bytes actually read are written, and
                    // `position` advances by the amount written.
                    val dataToWrite: ByteArray = if (read != chunk.size) {
                        chunk.copyOfRange(0, read)
                    } else {
                        chunk
                    }
                    val written = storage.writeAt(startPos, dataToWrite)
                    if (written <= 0) throw IOException("File Write Error at $startPos")
                    position.value += written.toLong()
                } else {
                    val read = storage.readAt(startPos, chunk)
                    if (read <= 0) throw IOException("File Read Error at $startPos")
                    val written = UsbDeviceManager.getBlockDevice()
                        ?.writeBlocks(startPos, chunk, 0, read) ?: -1
                    if (written <= 0) throw IOException("USB Write Error at $startPos")
                    position.value += written.toLong()
                }

                val now = System.currentTimeMillis()
                if (now - lastReportTime.value >= 500) {
                    val delta = now - lastReportTime.value
                    // Speed is in bytes per second; for example, 1,000,000 bytes over 500 ms gives
                    // 2,000,000.
                    val currentSpeed = if (delta <= 0L) 0L else (position.value - lastReportPosition.value) * 1000 / delta
                    dialog.updateProgress(
                        title,
                        pleaseWait,
                        totalProgress = (position.value * 100f) / maxOf(1L, totalSize).toFloat(),
                        totalMax = 100f,
                        speed = currentSpeed,
                        onCancel = cancelCheck
                    )
                    lastReportTime.value = now
                    lastReportPosition.value = position.value
                }
            }

            // A cancel is reported even if the copy had already reached the end.
            if (cancelled.element) {
                return Outcome(ResultStatus.CANCELED)
            }
            if (position.value >= totalSize) {
                Outcome(ResultStatus.SUCCESS)
            } else if (UsbDeviceManager.readingLiveData.value != true) {
                Outcome(ResultStatus.FAILED, null, DialogHelper.getString2(
                        R.string.backup_device_removed
                    ))
            } else {
                Outcome(ResultStatus.FAILED, null, "Unknown termination at ${position.value}")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Outcome(ResultStatus.FAILED, null, t.message ?: "Operation failed")
        }
    }
}
