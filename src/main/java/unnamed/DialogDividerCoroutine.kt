/*
 * Creates the dialog from the builder, records it as the helper's current dialog, attaches a
 * dismiss listener that shares the flag, and shows it. It then restyles the list view's dividers
 * using pixel sizes scaled by the given density.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class DialogDividerCoroutine(
    private val dialogBuilder: AlertDialog.Builder,
    private val activity: MyMainActivity,
    private val density: Float,
    private val dismissedFlag: Ref.BooleanRef

) {
    fun run() {
        val dialog = dialogBuilder.create().also {
            // The dialog is stored before it is shown, so it is already the current dialog when
            // the listener and width are applied.
            DialogHelper.currentDialog = it
                it.setOnDismissListener(DialogDismissListener(it, dismissedFlag, 1))
                it.show()
                DialogHelper.setAlertDialogWidth(it)
                // A dialog without a list view skips the divider styling entirely.
                it.listView?.apply {
                    val dividerColor = ContextCompat.getColor(activity, R.color.miniDescription)
                    val dividerDrawable = ColorDrawable(dividerColor)
                    // Applies a 24-unit horizontal inset on each side, for example 63 px at
                    // density 2.625, truncated toward zero.
                    val inset = (24.toFloat() * density).toInt()
                    val insetDrawable = InsetDrawable(dividerDrawable, inset, 0, inset, 0)
                    divider = insetDrawable
                    // A half-unit line truncates to 0 at densities below 2 (0.75 at 1.5 gives 0),
                    // so the height is raised to at least 1 px.
                    dividerHeight = ((0.5f * density).toInt()).takeIf { it >= 1 } ?: 1
                }
        }
    }
}
