/*
 * Wraps one suspend call as a function of a CoroutineScope: invoke forwards to run, which branches
 * on caseId and casts the three stored values to the types that branch needs, so a mismatched
 * value fails with ClassCastException.
 */
package unnamed

import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatCheckBox




import kotlinx.coroutines.CoroutineScope

internal class CoroutineTaskLambda(private val caseId: Byte, private var primary: Any?, private var secondary: Any?, private var tertiary: Any?) : suspend (CoroutineScope) -> Any? {

    /** The callers' suspend-lambda form: (primary, secondary, tertiary, completion, kind). */
    @Suppress("UNUSED_PARAMETER")
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Byte) : this(kind, primary, secondary, tertiary)

    override suspend fun invoke(scope: CoroutineScope): Any? = run(scope)


    suspend fun run(scope: Any?): Any? {
        when (caseId) {
            17.toByte() -> {
                val text = (secondary as EditText).text.toString()
                // The widget state is read when run executes, not when the lambda is built, and
                // the callee's result is discarded.
                val selectedItemPosition = (tertiary as Spinner).selectedItemPosition; return (primary as suspend (String, Int) -> Any?).invoke(text, selectedItemPosition).run { Unit }
            }
            18.toByte() -> {
                // A null checkbox counts as unchecked.
                val checkBox = tertiary as AppCompatCheckBox?
                val isChecked = checkBox?.isChecked == true
                return (primary as suspend (Long, Boolean) -> Any?).invoke(secondary as Long, isChecked).run { Unit }
            }
            else -> {
                // Any caseId other than 17 or 18 lands here.
                val fileHandle = primary as FileHandle
                return fileHandle.read(secondary as ByteArray)
            }
        }
        return Unit
    }
}
