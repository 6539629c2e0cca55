package unnamed

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind 2: the edit dialog's negative button closes it and runs its cancel action in a new Main
 * scope. Kind 3: a press on a single-choice dialog's row stores that row in the selection.
 */
class DialogNegativeListener(private val target: Any, private val kind: Byte) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 3.toByte()) {
            (target as Counter).value = which
            return
        }
        try {
            dialog.dismiss()
        } catch (e: Throwable) {
            CrashReporter.report(e)
        }
        @Suppress("UNCHECKED_CAST")
        val action = target as suspend () -> Unit
        CoroutineScope(Dispatchers.Main).launch { action() }
    }
}
