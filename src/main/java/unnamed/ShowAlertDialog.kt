/*
 * Shows a non-cancelable alert on the active main activity and replaces the dialog tracked in
 * DialogHelper.currentDialog. Without an activity, the dismiss callback runs at once instead. One
 * flag is shared by the dismiss listener and every button listener. Failures go to CrashReporter
 * rather than being thrown.
 */
package unnamed

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

internal fun showAlertDialog(
    onDismiss: (() -> Unit)?,
    title: String,
    message: CharSequence,
    positiveText: String,
    negativeText: String?,
    neutralText: String?,
    positiveAction: ((Any?) -> Unit)?,
    negativeAction: ((Any?) -> Unit)?,
    neutralAction: ((Any?) -> Unit)?,
) {
    try {
        val activity = DialogHelper.getActiveMainActivity()

        if (activity == null) {
            // Callers still get their dismiss callback even though nothing is shown.
            onDismiss?.invoke()
        } else {
            // The previous dialog is closed first so only one stays tracked. A failure there is
            // ignored so the new dialog still appears.
            try { DialogHelper.currentDialog?.dismiss() } catch (_: Throwable) {}

            val builder = AlertDialog.Builder(activity, com.torbera.commons.R.style.MyDialogTheme)

            try {
                builder.setTitle(title)
                builder.setMessage(message)
                // The back key and outside touches cannot close it, so it ends through a button or
                // a dismissal from code.
                builder.setCancelable(false)

                // Flag shared between the dismiss listener and the button listeners
                val cb = Ref.BooleanRef()

                builder.setOnDismissListener(DismissListener(cb, onDismiss))
                // The button listeners get indices 0, 1 and 2 for positive, negative and neutral.
                builder.setPositiveButton(positiveText, ButtonClickListener(cb, positiveAction, 0))

                // The negative and neutral buttons appear only when their text is non-null, while
                // the positive button is always present.
                if (negativeText != null) {
                    builder.setNegativeButton(negativeText, ButtonClickListener(cb, negativeAction, 1))
                }

                if (neutralText != null) {
                    builder.setNeutralButton(neutralText, ButtonClickListener(cb, neutralAction, 2))
                }

                DialogHelper.currentDialog = builder.show()

                val dialog = DialogHelper.currentDialog

                if (dialog != null) {
                    DialogHelper.setAlertDialogWidth(dialog)

                    try {
                        DialogHelper.currentDialog?.findViewById<TextView?>(android.R.id.message)
                    } catch (err: Throwable) {
                        CrashReporter.report(err)
                    }
                }
            } catch (err: Throwable) {
                CrashReporter.report(err)
            }
        }
    } catch (err: Throwable) {
        CrashReporter.report(err)
    }
}
