/*
 * Shows a progress dialog titled with the tag, ISO name and output label. Cancelling it sets the
 * shared doneState flag, which the code holding the same Ref can poll to stop.
 */
package unnamed

import kotlin.jvm.internal.Ref

class LogProgress(
    val self: ActivityController,
    val tag: String,
    val logProgressInfo: ProgressInfo,
    val outputModeLabel: String,
    val speedHolder: FloatHolder,
    val totalSize: Float,
    val doneState: Ref.BooleanRef
) {
    fun run() {
        val progressDialog = self.activity.progressDialog()
        val text = "$tag: ${logProgressInfo.isoName} -> $outputModeLabel"
        // The speed value is read once, when show is called, and is not updated afterwards.
        progressDialog.show(
            null,
            text,
            speedHolder.value,
            totalSize,
            onCancel = {
                doneState.element = true
            }
        )
    }
}
