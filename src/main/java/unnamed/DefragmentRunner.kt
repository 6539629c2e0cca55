/*
 * Runs one defragmentation pass on a block device as a suspend call. It wraps the device, with its
 * used and free byte counts, into a cluster reader and detects a file system handler. It then
 * wires progress and cancellation to the shared finished flag, and prepares and attaches the
 * handler. Each UI step is switched onto Dispatchers.Main. Whatever happens, the handler is
 * released and DefragStarter runs on the main thread in finally.
 */
package unnamed

import android.util.Log

import com.torbera.blockdevice.BlockDevice

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The finished flag is handed to the progress update, the cancellation listener and the cancel
 * check, and is read again in catch to decide whether an error is treated as a cancel.
 */
class DefragmentRunner(
    private val device: BlockDevice,
    private val usedBytes: Long,
    private val freeBytes: Long,
    private val finished: AtomicBoolean,
    private val fragment: DefragmenterFragment,
    private val callback: suspend () -> Unit
) {
    suspend operator fun invoke() {
        // Declared outside try so finally can release it; it stays null if detection returns
        // nothing or throws, and then release is skipped.
        var defragmenter: PreloadController? = null
        try {
            val cluster = ClusterIo(
                ShimParentDeviceHolder(
                    device,
                    usedBytes,
                    freeBytes
                )
            )
            defragmenter = DiskImageOps.detectFileSystem(cluster)

            // Null means no handler matched the image; the return still passes through finally, so
            // DefragStarter still runs.
            if (defragmenter == null) {
                withContext(Dispatchers.Main, NoDefragmenterNotice())
                return
            }

            val total = LongCounter()
            defragmenter.setCallback(
                ThrottledUpdate(
                    total,
                    finished,
                    fragment,
                    callback
                )
            )
            defragmenter.setListener(
                CancellationDispatcher(
                    finished = finished
                )
            )

            Coroutines.withContext(Dispatchers.Main, MultiStepCoroutine(fragment, callback, null, 4.toByte()))

            // A false result shows a notice and returns before the cancel check is set or attach
            // is called.
            if (!defragmenter.prepare()) {
                withContext(Dispatchers.Main, AnalysisFailedNotice())
                return
            }

            defragmenter.setCancelCheck(CancelCheck(finished))
            defragmenter.attach()

            // Both values are read only after attach returns and are passed to the result action
            // on the main thread.
            val priority = defragmenter.priority
            val progress = defragmenter.progress

            withContext(Dispatchers.Main, DefragmentResultAction(priority, progress))
        } catch (error: Throwable) {
            // Any CancellationException, a stop (DefragStoppedException), any class name ending in
            // "Cancel", or a set finished flag counts as a cancel: it is only logged, never
            // reported or shown.
            if (error is CancellationException ||
                error is DefragStoppedException ||
                error.javaClass.name.endsWith("Cancel", ignoreCase = true) ||
                finished.get()
            ) {
                Log.i("DefragmenterFragment", "Defragmentation cancelled safely")
            } else {
                Log.e("DefragmenterFragment", "Error during defragmentation", error)
                CrashReporter.report(error)
                Coroutines.withContext(Dispatchers.Main, ErrorDialogCoroutine2(error, null, 0.toByte()))
            }
        } finally {
            defragmenter?.release()
            Coroutines.withContext(Dispatchers.Main, DefragStarter(fragment, null, 2.toByte()))
        }
    }
}
