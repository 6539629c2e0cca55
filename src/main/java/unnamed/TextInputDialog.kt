/*
 * Builds a text-entry AlertDialog on the active main activity. It stacks an optional bold message
 * above a single-line field that drops spaces and can take a length cap. The dialog is then
 * recorded as DialogHelper.currentDialog. Button callbacks are launched in new main-thread scopes,
 * so the receiver scope's cancellation does not stop them. A dismiss listener clears the shared
 * reference only while it still names this dialog.
 */
package unnamed

import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows an AlertDialog with a single-line text input field and returns once it is shown.
 */
suspend fun CoroutineScope.showTextInputDialog(
    message: String? = null,
    initialText: String,
    hintText: String,
    maxLength: Int,
    title: String,
    positiveText: String,
    negativeText: String,
    onConfirm: (suspend (String) -> Unit)? = null,
    onCancel: (suspend () -> Unit)? = null
) {
    // Any failure while building or showing is reported and printed instead of propagated; with no
    // active main activity, nothing is shown.
    try {
        val activity = DialogHelper.getActiveMainActivity()
        if (activity == null) return

        val builder = AlertDialog.Builder(activity, R.style.MyDialogTheme)
        val colorStateList = AppCompatResources.getColorStateList(activity, R.color.miniTitle)
        // Density converts dp to pixels: at 2.0, the 24 dp sides become 48 px and the 8 dp top
        // becomes 16 px.
        val scale = activity.resources.displayMetrics.density

        // Vertical container for the optional message and the input field
        val container = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((24 * scale).toInt(), (8 * scale).toInt(), (24 * scale).toInt(), (24 * scale).toInt())
        }

        if (!message.isNullOrEmpty()) {
            val msgText = TextView(activity).apply {
                text = message
                this.setTextColor(colorStateList)
                setTypeface(null, android.graphics.Typeface.BOLD)
                // This bottom padding of 30 is raw pixels and is not scaled by density.
                setPadding(0, 0, 0, 30)
            }
            container.addView(msgText)
        }

        // The space filter is assigned first and the length filter appended later, so both apply;
        // a pasted chunk that contains any space is dropped whole.
        val editText = EditText(activity).apply {
            inputType = android.text.InputType.TYPE_CLASS_TEXT
            setText(initialText)
            
            // Rejects input containing spaces
            filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
                if (source.contains(" ")) "" else source 
            })
            
            hint = hintText
            setTextColor(colorStateList)
            setHintTextColor(AppCompatResources.getColorStateList(activity, R.color.miniDescription))
            setTypeface(null, android.graphics.Typeface.BOLD)
            maxLines = 1
            
            // Append the length limit to the existing filters
            if (maxLength > 0) {
                // A maxLength of zero or less leaves the length unlimited; 20 caps the input at 20
                // characters.
                filters = filters + InputFilter.LengthFilter(maxLength)
            }
            
            imeOptions = android.view.inputmethod.EditorInfo.IME_ACTION_NONE
        }
        container.addView(editText)

        var confirmed = false
        builder.setTitle(title)
        builder.setView(container)
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
        // close it.
        builder.setCancelable(false)
        builder.setPositiveButton(positiveText) { _, _ ->
            confirmed = true
            CoroutineScope(Dispatchers.Main).launch {
                // Null text is passed on as an empty string.
                onConfirm?.invoke(editText.text?.toString() ?: "")
            }
        }
        builder.setNegativeButton(negativeText) { _, _ ->
            CoroutineScope(Dispatchers.Main).launch {
                onCancel?.invoke()
            }
        }

        val dialog = builder.show()
        DialogHelper.currentDialog = dialog
        dialog.setOnDismissListener {
            // The check stops this dismissal from clearing a newer dialog that has since replaced
            // it.
            if (DialogHelper.currentDialog == dialog) {
                DialogHelper.currentDialog = null
            }
        }
        // The width is applied after show, once the dialog window exists.
        DialogHelper.setAlertDialogWidth(dialog)
    } catch (e: Throwable) {
        CrashReporter.report(e)
        e.printStackTrace()
    }
}
