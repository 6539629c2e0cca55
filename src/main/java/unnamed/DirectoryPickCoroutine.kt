/*
 * Opens the input document as a read-only block device, then asks the user for an output
 * directory. One picker callback closes the device, and the other hands it and the output document
 * to the fragment. If opening fails, the error is reported and shown, and no picker appears.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MyCoroutine(private val target: Any, private val mode: Byte) {

    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(first: Any?, second: Any?) {
        // Every mode value takes the else branch. Both arguments must be DocumentFile instances,
        // or the cast throws ClassCastException.
        when (mode) {
            else -> pickDirectory(first as DocumentFile, second as DocumentFile)
        }
    }

    private suspend fun pickDirectory(
        inputFile: DocumentFile,
        outputFile: DocumentFile,
    ) {
        val blockDevice = try {
            val application = getApplication()
            val uri = inputFile.uri
            UriBlockDevice(application, uri, "r")
        } catch (e: Throwable) {
            CrashReporter.report(e)
            // The dialog is shown on the Main dispatcher, since this suspend function may run
            // elsewhere.
            withContext(Dispatchers.Main) {
                DialogHelper.showMessageDialog(e.toString())
            }
            // Returning here skips the picker entirely, so no device exists that would need
            // closing.
            return
        }
        val fragment = target as Ps3ToolsFragment
        Ps3ToolsFragment.pickOutputDirectory(
            DialogHelper.getString2(R.string.ps3_pick_out_dir),
            {
                blockDevice.close()
            },
            {
                fragment.onOutputDirectoryPicked(blockDevice, outputFile)
            }
        )
    }
}
