/*
 * Clears DialogHelper.currentDialog when the dialog closes, but only if it still points at this
 * listener's dialog, so a newer dialog is left registered. Every kind value has the same effect.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref.BooleanRef

class DialogDismissListener(
    val dialog: AlertDialog,
    ref: BooleanRef,
    val kind: Byte,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (kind) {
            0.toByte() -> {
                if (DialogHelper.currentDialog == dialog) {
                    DialogHelper.currentDialog = null
                }
            }

            else -> {
                if (DialogHelper.currentDialog == dialog) {
                    DialogHelper.currentDialog = null
                }
            }
        }
    }
}
