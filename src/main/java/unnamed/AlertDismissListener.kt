/*
 * Dismiss listener that clears DialogHelper.currentDialog only while it still points at this
 * dialog, then calls onDismissed unless the shared flag is set.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class AlertDismissListener(
    val dialog: AlertDialog,
    val dismissedFlag: Ref.BooleanRef,
    val onDismissed: Function0<Unit>,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        if (DialogHelper.currentDialog === dialog) {
            DialogHelper.currentDialog = null
        }
        if (!dismissedFlag.element) {
            onDismissed()
        }
    }
}
