/*
 * On any dialog dismissal, clears DialogHelper.currentDialog, then runs the optional dismissAction
 * only while the shared dismissedFlag is still false.
 */
package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DismissListener(
    private val dismissedFlag: Ref.BooleanRef,
    private val dismissAction: (() -> Unit)?,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        DialogHelper.currentDialog = null
        if (!dismissedFlag.element) {
            dismissAction?.invoke()
        }
    }
}
