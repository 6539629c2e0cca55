/*
 * Wraps three suspendable jobs behind one function object, with kind choosing the job and the
 * invoke argument ignored throughout. Kind 1 runs processRange on the DeviceHolder's device over
 * its first and last 65536 bytes and returns a status code. Kind 5 passes a DocumentFile URI, and
 * every other kind passes a string, to the PartitionManagerFragment along with attempt. Both
 * fragment paths show the delayed progress dialog first and always dismiss it in a finally block.
 */
package unnamed

import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentManager

import com.torbera.blockdevice.BlockDevice



class SuspendTask2(
    private val kind: Byte,
    private val holder: Any?,
    private val attempt: Int,
    private val data: Any?
) : suspend (Any?) -> Any? {

    /** The callers' form: (holder, attempt, data, completion, kind), run with invoke(). */
    @Suppress("UNUSED_PARAMETER")
    constructor(holder: Any?, attempt: Int, data: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Byte) : this(kind, holder, attempt, data)

    /**
     * Delegates with a null argument, which no branch reads.
     */
    suspend fun invoke(): Any? = invoke(null)

    override suspend fun invoke(param: Any?): Any? {
        when (kind.toInt()) {
            1 -> {
                // Processes the first and the last 64 KiB of the device
                val holder = data as DeviceHolder
                // Returns -1 before touching the device when the holder has none.
                val device: BlockDevice = holder.device ?: return -1
                // Smaller devices are rejected with -2 before any processing; at 100000 bytes the
                // tail range would start at 34464 and overlap the head range.
                if (device.size < 65536L) {
                    return -2
                }
                if (!holder.processRange(true, device, 0L, 65536)) {
                    return -3
                }
                // The tail range starts at size minus 65536, so a device of exactly 65536 bytes
                // gets the same range processed twice.
                if (!holder.processRange(true, device, device.size - 65536, 65536)) {
                    return -5
                }
                return 0
            }
            5 -> {
                val fragment = holder as PartitionManagerFragment
                val dialogs = fragment.dialogs
                try {
                    val manager: FragmentManager? = BaseFragment.findChildFragmentManager()
                    if (manager != null) {
                        // The dialog is shown only when a child fragment manager is found, tagged
                        // with its own class name.
                        dialogs.progressDialog().showDelayed(manager, dialogs.progressDialog()::class.java.name)
                    }
                    // A data value that is not an Outcome holding a DocumentFile fails the cast
                    // here and lands in the catch below.
                    val uri: Uri = ((data as Outcome).payload as DocumentFile).uri
                    fragment.processPartitionUri(attempt, uri)
                } catch (e: Throwable) {
                    // Cancellation is rethrown so the coroutine can still stop. Any other failure
                    // is printed and reported, and Unit is returned.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    CrashReporter.report(e)
                } finally {
                    // Runs on success, failure and cancellation alike.
                    dialogs.progressDialog().dismissDelayed()
                }
                return Unit
            }
            else -> {
                val fragment = holder as PartitionManagerFragment
                val dialogs = fragment.dialogs
                // This branch has no catch, so exceptions from processPartitionText reach the
                // caller.
                val manager: FragmentManager? = BaseFragment.findChildFragmentManager()
                if (manager != null) {
                    dialogs.progressDialog().showDelayed(manager, dialogs.progressDialog()::class.java.name)
                }
                try {
                    // A non-String data value throws here, after the dialog has been shown.
                    fragment.processPartitionText(attempt, data as String)
                } finally {
                    dialogs.progressDialog().dismissDelayed()
                }
                return Unit
            }
        }
    }
}
