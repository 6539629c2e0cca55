/*
 * Forwards job progress to the screen's progress dialog. Each report picks an importing or copying
 * title by mode and shows the file name held in the shared reference. It also attaches a cancel
 * action that sets the cancelled flag shared with whoever built the listener.
 */
package unnamed

import kotlin.jvm.functions.Function2
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/** The screen's job state, which holds the progress dialog. */
private val ActivityController.owner: ImportController get() = viewModel

/** The progress dialog's cancel action (kinds 7, 17, 19): marks the job as cancelled. */
@Suppress("UNUSED_PARAMETER")
internal fun ProgressCallback(cancelled: Ref.BooleanRef, completion: Continuation<*>?, kind: Int): suspend () -> Unit =
    { cancelled.element = true }

internal class ProgressListener(
    private val host: ActivityController,
    private val fileName: Ref.ObjectRef<*>,
    private val cancelled: Ref.BooleanRef,
    private val mode: Byte
) : Function2<Float, Long?, Unit> {
    override fun invoke(progress: Float, size: Long?) {
        val cancelled = this.cancelled
        val fileName = this.fileName
        val host = this.host
        // Mode 0 shows the importing title with cancel kind 17; every other mode shows the copying
        // title with kind 19.
        when (mode.toInt()) {
            0 -> {
                val dialog = host.owner.progressDialog()
                val title = DialogHelper.getString2(com.torbera.commons.R.string.ps2_importing)
                // The reference must hold a String when progress arrives, or the cast throws.
                val text = fileName.element as String
                // The fraction is scaled to percent, e.g. 0.42 becomes 42.0 against a max of 100.
                val progressVal = progress * 100.0f
                val max = 100.0f
                val sub: Float? = null
                val fileLabel: Float? = null
                val totalBytes = size
                // A fresh cancel action is built on each report, and it only sets the shared flag.
                val cb = ProgressCallback(cancelled, null, 17)
                dialog.updateProgress(title, text, progressVal, max, sub, fileLabel, totalBytes, onCancel = cb)
            }

            else -> {
                val dialog = host.owner.progressDialog()
                val title = DialogHelper.getString2(com.torbera.commons.R.string.ps2_copying_file)
                val text = fileName.element as String
                val progressVal = progress * 100.0f
                val max = 100.0f
                val sub: Float? = null
                val fileLabel: Float? = null
                val totalBytes = size
                val cb = ProgressCallback(cancelled, null, 19)
                dialog.updateProgress(title, text, progressVal, max, sub, fileLabel, totalBytes, onCancel = cb)
            }

        }
    }
}
