package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.CompoundButton

/**
 * Name and size fields' filter, by kind: 1 takes digits only (the create-image size); any other
 * kind (0 the image's file name, 3 the edit dialog's name) keeps out the characters a file name
 * cannot hold.
 */
class InputTypeFilter(private val kind: Byte) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            val allowed = if (kind.toInt() == 1) c.isDigit() else c !in DialogHelper.INVALID_FILE_CHARS && c != '/' && c != '\\'
            if (allowed) kept.append(c)
        }
        // null keeps the source as typed.
        return if (kept.length == end - start) null else kept
    }
}

/** The create-image dialog names it CustomInputFilter. */
typealias CustomInputFilter = InputTypeFilter

/**
 * A checkbox's listener. Kind 1 (the edit dialog's advanced options) shows the options' label and
 * spinner while it is checked. The partition dialog's form runs its focus step, then its block.
 */
class CheckedChangeListener private constructor(
    private val label: View?,
    private val spinner: View?,
    private val kind: Byte,
    private val focus: Function0<*>?,
    private val block: (() -> Unit)?,
) : CompoundButton.OnCheckedChangeListener {
    constructor(label: View, spinner: View, kind: Byte) : this(label, spinner, kind, null, null)

    constructor(focus: Function0<*>, block: () -> Unit) : this(null, null, 0, focus, block)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (block != null) {
            focus?.invoke()
            block.invoke()
            return
        }
        val visibility = if (isChecked) View.VISIBLE else View.GONE
        label?.visibility = visibility
        spinner?.visibility = visibility
    }
}
