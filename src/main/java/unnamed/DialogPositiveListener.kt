/*
 * Handles the positive button of a dialog by casting the three objects stored at construction and
 * starting background work on an IO coroutine scope. The kind byte, fixed by the constructor used,
 * decides how those objects are cast and which task receives them, so a wrong pairing surfaces as
 * a ClassCastException in onClick.
 */
package unnamed

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import java.io.Serializable
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

class DialogPositiveListener : DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch: the internal constructor always gives 1, while the other
     * constructor stores whatever the caller passes.
     */
    @JvmField
    val kind: Byte

    /**
     * Holds a BooleanRef for every kind except 1, where it holds the ReadSelectionLambda.
     */
    @JvmField
    val state: Serializable

    @JvmField
    val input: Any

    @JvmField
    val extra: Any

    internal constructor(selection: ReadSelectionLambda, nameInput: EditText, systemSpinner: Spinner) {
        kind = 1
        state = selection
        input = nameInput
        extra = systemSpinner
    }

    /**
     * With kind 0, value must be an EditText; with any other kind it must be a Counter (the chosen row).
     * Otherwise the casts in onClick throw.
     */
    constructor(ref: Ref.BooleanRef, function: Function2<*, *, *>, value: Any, kind: Byte) {
        this.kind = kind
        state = ref
        extra = function
        input = value
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind.toInt()) {
            0 -> {
                val ref = state as Ref.BooleanRef
                val function = extra as Function2<*, *, *>
                val text = input as EditText
                try {
                    // The shared flag is raised before the dialog is dismissed, so anyone holding
                    // the same BooleanRef sees the positive answer even if a later step throws.
                    ref.element = true
                    dialog.dismiss()
                    Coroutines.launch(
                        MathUtils.createScope(
                            Dispatchers.IO
                        ),
                        DialogAnswerTask(
                            function, text, null, 4.toByte()
                        )
                    )
                } catch (e: Throwable) {
                    // The casts run before the try, so only failures from dismissing or launching
                    // reach the reporter.
                    CrashReporter.report(e)
                }
            }
            1 -> {
                val selection = state as ReadSelectionLambda
                val text = input as EditText
                val spinner = extra as Spinner
                try {
                    dialog.dismiss()
                    Coroutines.launch(
                        MathUtils.createScope(
                            Dispatchers.IO
                        )
                    ) { CoroutineTaskLambda(17.toByte(), selection, text, spinner).run(this) }
                } catch (e: Throwable) {
                    CrashReporter.report(e)
                }
            }
            else -> {
                // Unlike kinds 0 and 1, this branch leaves the dialog open and has no catch, so a
                // throw reaches the caller of onClick.
                val ref = state as Ref.BooleanRef
                val function = extra as Function2<*, *, *>
                val value = input as Counter
                ref.element = true
                Coroutines.launch(
                    MathUtils.createScope(
                        Dispatchers.IO
                    ),
                    DialogAnswerTask(
                        function, value, null, 5.toByte()
                    )
                )
            }
        }
    }
}
