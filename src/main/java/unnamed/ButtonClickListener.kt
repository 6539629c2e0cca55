package unnamed

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * A button of the app's alert and choice dialogs (kind 0 positive, 1 negative, 2 neutral, 4 the
 * choice dialog's negative): marks the dialog as answered, so its dismiss action does not run,
 * closes it and runs the button's action in a new Main scope.
 */
class ButtonClickListener(
    private val answered: Ref.BooleanRef,
    private val action: Any?,
    private val kind: Byte,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        answered.element = true
        try {
            dialog.dismiss()
        } catch (e: Throwable) {
            CrashReporter.report(e)
        }
        @Suppress("UNCHECKED_CAST")
        val block = action as (suspend () -> Unit)? ?: return
        CoroutineScope(Dispatchers.Main).launch { block() }
    }
}
