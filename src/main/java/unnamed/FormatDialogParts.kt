package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The listeners and steps of FormatPartitionDialog (the partition manager's format dialog).

/** Kind 0: the label field of FormatPartitionDialog; the typed text becomes the label to use. */
class VolumeLabelWatcher(private val dialog: FormatPartitionDialog, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        dialog.volumeLabelLive.value = s?.toString().orEmpty()
    }
}

/** Kind 2: the keyboard's action on the label field takes the focus off it and hides the keyboard. */
class EditorActionListener(private val dialog: FormatPartitionDialog, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        ViewClickListener4(dialog, 18).onClick(v)
        return false
    }
}

/**
 * The dialog's closing steps (DialogClickListener3): kind 0 Cancel, which hands no choice on, so the
 * partition stays as it is; kind 1 a failure while reading the choices, which is shown.
 */
class FormatDialogTask(
    private val dialog: FormatPartitionDialog,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind.toInt() != 0) DriveUtils.showMessage(DialogHelper.getString2(com.torbera.commons.R.string.common_an_error_happened))
    }
}
