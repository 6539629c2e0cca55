package unnamed

import android.net.Uri

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentManager

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

class SuspendTask2(
    private val kind: Byte,
    private val holder: Any?,
    private val attempt: Int,
    private val data: Any?
) : suspend (Any?) -> Any? {

    override suspend fun invoke(param: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                // Fails calls with a status code of 300 or above, once per call
                val exchange = param as HttpExchange
                // The attribute under skipKey must be true for validation to run. Any other value
                // logs and returns.
                if (!(exchange.call().attributes.get(ResponseValidator.skipKey) as Boolean)) {
                    DefaultValidation.logger.trace("Skipping default response validation for " + exchange.call().request().url)
                    return Unit
                }
                val code = exchange.status().value
                val call = exchange.call()
                if (code < 300) {
                    return Unit
                }
                // The saved call below carries this mark, so a later pass over it returns here
                // instead of throwing a second time.
                if (call.attributes.asMap().containsKey(DefaultValidation.validateMark)) {
                    return Unit
                }
                val savedCall = call.save()
                savedCall.attributes.put(DefaultValidation.validateMark, Unit)
                val response = savedCall.response()
                // If the body cannot be decoded, a placeholder text is used so the failure is
                // still thrown.
                val text = try {
                    response.bodyAsText(BodyCharsets.default)
                } catch (e: MalformedInputError) {
                    "<body failed decoding>"
                }
                // 3xx maps to 1, 4xx to 0 and 5xx to 2; for example, 404 gives
                // StatusFailure(response, text, 0). Codes of 600 and above get a plain
                // ResponseFailure.
                val failure: ResponseFailure = if (code in 300..399) {
                    StatusFailure(response, text, 1)
                } else if (code in 400..499) {
                    StatusFailure(response, text, 0)
                } else if (code in 500..599) {
                    StatusFailure(response, text, 2)
                } else {
                    ResponseFailure(response, text)
                }
                DefaultValidation.logger.trace("Default response validation for " + exchange.call().request().url + " failed with " + failure)
                throw failure
            }
            1 -> {
                // Processes the first and the last 64 KiB of the device
                val holder = data as DeviceHolder
                val device: BlockDevice = holder.device ?: return -1
                // A device under 64 KiB cannot hold either range. The results are -1 for no
                // device, -2 for too small, -3 for a failed head and -5 for a failed tail.
                if (device.size < 65536L) {
                    return -2
                }
                if (!holder.processRange(true, device, 0L, 65536)) {
                    return -3
                }
                // The tail range starts at size - 65536; a 1,048,576-byte device gives offset
                // 983,040. At exactly 65536 bytes both ranges cover the same bytes.
                if (!holder.processRange(true, device, device.size - 65536, 65536)) {
                    return -5
                }
                return 0
            }
            5 -> {
                val fragment = holder as PartitionManagerFragment
                val dialogs = fragment.dialogs
                try {
                    val manager: FragmentManager? = ActivityTracker.fragmentManager()
                    if (manager != null) {
                        // The progress dialog is shown only when a FragmentManager is available,
                        // tagged with its class name.
                        dialogs.progressDialog().showDelayed(manager, dialogs.progressDialog()::class.java.name)
                    }
                    // data must be an Outcome whose payload is a DocumentFile.
                    val uri: Uri = ((data as Outcome).payload as DocumentFile).uri
                    fragment.processPartitionUri(attempt, uri)
                    dialogs.progressDialog().dismissDelayed()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    CrashReporter.report(e)
                }
                return Unit
            }
            else -> {
                val fragment = holder as PartitionManagerFragment
                val dialogs = fragment.dialogs
                // This branch has no try, so exceptions from processPartitionText reach the
                // caller.
                val manager: FragmentManager? = ActivityTracker.fragmentManager()
                if (manager != null) {
                    dialogs.progressDialog().showDelayed(manager, dialogs.progressDialog()::class.java.name)
                }
                fragment.processPartitionText(attempt, data as String)
                dialogs.progressDialog().dismissDelayed()
                return Unit
            }
        }
    }
}
