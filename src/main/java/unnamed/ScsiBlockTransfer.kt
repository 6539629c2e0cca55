/*
 * Runs one block read or write on a device, making up to TRANSFER_LADDER.size + 1 attempts, each
 * inside device.runWithRecovery, with a growing pause between them. Cancellation, argument, fatal
 * and the listed sense errors propagate at once. Other errors are kept: the newest becomes the one
 * thrown, and earlier ones are attached to it as suppressed. On success the crash-report keys are
 * cleared; on failure they are filled with diagnostics before the error is thrown.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import java.io.IOException

internal class ScsiBlockTransfer(
    private val isWrite: Boolean,
    private val device: ScsiBlockDevice,
    private val lba: Long,
    private val transferOffset: Int,
    private val byteCount: Int,
    private val dataBuffer: ByteArray,
) {
    private var direction = ""

    suspend fun execute(): Boolean {
        direction = if (isWrite) "Write" else "Read"
        // This runs outside the try, so a validation failure ends the call before any attempt.
        device.validateTransfer(lba, transferOffset, byteCount, dataBuffer.size, isWrite)
        var attempt = 0
        val suppressed = mutableListOf<Throwable>()
        val ladderSizes = mutableListOf<Int>()
        // The snapshot lets the failure report count only the bus recoveries made during this
        // request.
        val busRecoveriesAtStart = device.busRecoveries
        var lastException: Throwable? = null
        var succeeded = false
        // With a ladder of 3 entries, this allows up to 4 attempts.
        while (attempt < ScsiBlockDevice.TRANSFER_LADDER.size + 1 && !succeeded) {
            attempt++
            ladderSizes += device.currentTransferLength()
            try {
                succeeded = device.runWithRecovery {
                    device.doTransfer(lba, transferOffset, dataBuffer, byteCount, isWrite, attempt)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: IllegalArgumentException) {
                throw e
            } catch (e: FatalIoException) {
                throw e
            } catch (e: SenseException) {
                // These errors are never retried
                when (e) {
                    is AbortException, is AnalyticsSessionEvent, is ShutdownException, is DeviceClosedException, is StopException -> throw e
                }
                // The previous error moves to the suppressed list, and the latest one becomes the
                // candidate to throw.
                lastException?.let(suppressed::add)
                lastException = e
            } catch (e: Throwable) {
                lastException?.let(suppressed::add)
                lastException = e
            }
            if (succeeded) break
            // A closed connection stops retrying at once.
            if (device.connection.isClosed) break
            // This is false after the final attempt, so no delay or retry follows it.
            val retrying = attempt < ScsiBlockDevice.TRANSFER_LADDER.size + 1
            val retryStr = if (retrying) ", retrying" else ""
            Log.i("ScsiBlockDevice", "$direction on LUN ${device.lun} failed (attempt $attempt/${ScsiBlockDevice.TRANSFER_LADDER.size + 1}$retryStr): ${lastException?.message}")
            // The back-off is linear: 500 ms after attempt 1, 1000 ms after attempt 2, and so on.
            if (retrying) delay(attempt * 500L)
        }
        if (succeeded) {
            // Blanking these keys keeps failure details set by an earlier request out of later
            // reports.
            CrashReporter.setCustomKey("scsiFailedCommand", "")
            CrashReporter.setCustomKey("usbTransferLength", "")
            CrashReporter.setCustomKey("ladderWalk", "")
            CrashReporter.setCustomKey("transferLengthAtFailure", "")
            CrashReporter.setCustomKey("busRecoveriesInRequest", "")
            return true
        }
        // lastException is null only when no attempt threw, so a generic IOException is built
        // instead.
        val error = lastException ?: run {
            val msg = if (device.connection.isClosed) "Device is closed" else "$direction of $byteCount bytes at LBA $lba on LUN ${device.lun} failed after $attempt attempt(s)"
            IOException(msg)
        }
        // The identity check keeps the thrown error from being added as its own suppressed
        // exception.
        suppressed.forEach { if (it !== error) error.addSuppressed(it) }
        // This records the transfer length seen at each attempt in order, such as 64->32->16.
        CrashReporter.setCustomKey("ladderWalk", ladderSizes.joinToString("->"))
        CrashReporter.setCustomKey("transferLengthAtFailure", (ladderSizes.lastOrNull() ?: 0).toString())
        CrashReporter.setCustomKey("busRecoveriesInRequest", (device.busRecoveries - busRecoveriesAtStart).toString())
        CrashReporter.setCustomKey("scsiLastSense", device.lastSense ?: "none")
        CrashReporter.setCustomKey("pipeDebrisBytes", device.pipeDebris.toString())
        CrashReporter.setCustomKey("lunBlockSize", device.blockSize.toString())
        throw error
    }
}
