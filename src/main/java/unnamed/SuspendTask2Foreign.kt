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

// Foreign case of SuspendTask2, moved out verbatim: Ktor's default response validation. Stays out of the build.
private class SuspendTask2Foreign(private val kind: Byte) {
    // arms of SuspendTask2's when, moved out verbatim
    fun foreignArms() {
        when (kind) {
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
        }
    }
}
