package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel

// The names and lambda forms that PartitionDialog (the partition manager's create dialog) is
// written with, each handed on to what does the work.

/** The stackable dialog base under the name PartitionDialog gives it. */
typealias BaseStackableDialog = StackableDialogFragment

/**
 * The context of the dialog's action queue, whose steps touch its views: kotlinx's main dispatcher
 * (the IoDispatcher of the other files is a handler dispatcher: they post to its ioHandler).
 */
internal val IoDispatcher: CoroutineDispatcher get() = Dispatchers.Main

/** Closes the dialog's action channel (kotlinx's close). */
internal fun <E> SendChannel<E>.p(cause: Throwable?) = close(cause)

/** A step for the dialog's action queue, written as a block. */
internal fun BackgroundTask(block: suspend CoroutineScope.() -> Unit) = block

/** A text watcher that hands each new text to [onChanged]. */
internal fun SizeTextWatcher(onChanged: (String) -> Unit): TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
}

/** A spinner listener that runs [onSelected] on every selection. */
internal fun ItemSelectedListener(onSelected: () -> Unit): AdapterView.OnItemSelectedListener =
    object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected()
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

internal fun FocusChangeListener(onChange: (Boolean) -> Unit) = View.OnFocusChangeListener { _, hasFocus -> onChange(hasFocus) }

/** The dialog's focus step (moves the focus off the text fields, which hides the keyboard). */
internal fun SwitchTaskFunction(step: () -> Unit): () -> Unit = step

/** A touch on a spinner first runs the focus step; the spinner still opens. */
internal fun TouchListener(focus: () -> Unit) = View.OnTouchListener { _, _ -> focus(); false }

/** A button: the focus step, then its action. */
internal fun DialogButtonListener(focus: () -> Unit, action: () -> Unit) = View.OnClickListener { focus(); action() }

/** A fragment that takes a dialog's answer (id, flags, the chosen values). */
interface DialogResultHandler {
    fun onDialogResult(id: Int, flags: Int, result: Bundle)
}

/** The string of a resource id. */
internal val Int.string: String get() = DialogHelper.getString2(this)

/** A size in bytes, as DialogHelper.formatBytesOrKb writes it. */
internal fun Int.formatBytesOrKb(): String = DialogHelper.formatBytesOrKb(this)
