package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Formats [bd] with [fileSystemType].
 *
 * Mode 0 runs [FormatDeviceJob] on [Dispatchers.IO].
 *
 * Any other mode records [fileSystemType] in [FileSystemAccess.fileSystemType] while the format runs,
 * runs mode 0 under a time limit and reports a timeout or a failure (other than
 * cancellation) as an [IOException].
 */
suspend fun formatCoroutine(
    mode: Byte,
    fileSystemType: FileSystemType,
    bd: BlockDevice,
    applicationSlotIndex: Int,
    diskFileName: String,
    diskReadOnly: Boolean,
    isInstantAppHome: Boolean?,
    app: MyApplication,
    formatOptions: ScaledUpdater,
    initialDialog: Boolean,
    counter: LongCounter,
    progressTask: CommonUtils4?,
): Outcome = when (mode) {
    // Mode 0 runs the format with no time limit and leaves FileSystemAccess.fileSystemType as it is.
    0.toByte() -> withContext(Dispatchers.IO) {
        FormatDeviceJob(
            fileSystemType,
            bd,
            applicationSlotIndex,
            diskFileName,
            diskReadOnly,
            isInstantAppHome,
            app,
            formatOptions,
            initialDialog,
            counter,
            progressTask
        ).run()
    }
    else -> {
        // This is set before the try, so every exit path below clears it again.
        FileSystemAccess.fileSystemType = fileSystemType
        try {
            // The file system types at ordinals 6 to 9 have no time limit, the others 15 minutes
            val time = when (fileSystemType.ordinal) {
                6, 7, 8, 9 -> Long.MAX_VALUE
                else -> 900000L
            }
            // Outcome is non-null, so a null here can only mean the time limit ran out.
            withTimeoutOrNull(time.toDuration(DurationUnit.MILLISECONDS)) {
                // Mode 0 takes the Dispatchers.IO branch, so this recursion goes only one level
                // deep.
                formatCoroutine(
                    0.toByte(),
                    fileSystemType,
                    bd,
                    applicationSlotIndex,
                    diskFileName,
                    diskReadOnly,
                    isInstantAppHome,
                    app,
                    formatOptions,
                    initialDialog,
                    counter,
                    progressTask
                )
            } ?: throw IOException("Format Time Out")
        } catch (e: PassThroughException) {
            // Rethrown unchanged, not wrapped in an IOException.
            FileSystemAccess.fileSystemType = null
            throw e
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged so the caller's coroutine still sees it as
            // cancellation.
            FileSystemAccess.fileSystemType = null
            throw e
        } catch (e: Throwable) {
            // Errors as well as exceptions are reported as an IOException.
            FileSystemAccess.fileSystemType = null
            // The timeout IOException thrown above also lands here. It then reads "Format failed
            // (IOException: Format Time Out)", with the original kept as the cause.
            throw IOException("Format failed (${e.javaClass.simpleName}: ${e.message})", e)
        }.also {
            // Cleanup on the success path as well.
            FileSystemAccess.fileSystemType = null
        }
    }
}

/** The exception that the format lets through unwrapped: the drivers' RetryException. */
typealias PassThroughException = RetryException
