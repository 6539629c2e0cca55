package unnamed

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Shows the dialog and remembers it; on failure the progress state is reset.
 */
class ShowDialogTask(
    private val builder: AlertDialog.Builder,
    private val started: Ref.BooleanRef
) {
    fun run() {
        try {
            val dialog = builder.show()
            UsbDeviceManager.dialogRef.set(dialog)
            DialogHelper.setAlertDialogWidth(dialog)
        } catch (th: Throwable) {
            // Every flag is reset so a later attempt can show the dialog again, and no stale
            // dialog stays referenced.
            started.element = false
            UsbDeviceManager.progressShowing.set(false)
            UsbDeviceManager.dialogRef.set(null)
        }
    }
}
