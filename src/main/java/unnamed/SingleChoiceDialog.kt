/*
 * Builds and shows a modal single-choice AlertDialog from the given title, items and button
 * labels. It runs as a two-argument suspend block that keeps the scope passed to create. The first
 * pass creates the adapter, a shared selection counter and a shared flag, and wires them into the
 * item and button listeners. It then switches to the main dispatcher to show the dialog. Failures
 * while building or showing the dialog, or carried in the resumed result, are sent to
 * CrashReporter, and the block still returns Unit.
 */
package unnamed

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R.color
import com.torbera.commons.R.style
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SingleChoiceDialog(
    val selectedIndex: Int,
    val title: String,
    val positiveText: String,
    val negativeText: String,
    val items: Array<String>,
    val onPositive: Function2<*, *, *>,
    val onNegative: Function1<*, *>?,
    continuation: Continuation<Any?>?
) : SuspendLambdaBase(2, continuation), Function2<Any?, Any?, Any?> {
    var scope: Any? = null
    var started = false

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<kotlin.Unit> {
        val dialog = SingleChoiceDialog(selectedIndex, title, positiveText, negativeText, items, onPositive, onNegative, completion as Continuation<Any?>?)
        dialog.scope = value
        return dialog
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as SingleChoiceDialog).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        val index = selectedIndex
        val currentScope = scope as CoroutineScope?
        val isStarted = started
        if (!isStarted) {
            CommonUtils4.throwIfFailed(result)
            try {
                // Without an active main activity, nothing is built and the block finishes with
                // Unit.
                val activity: MyMainActivity = DialogHelper.getActiveMainActivity() ?: return kotlin.Unit
                val builder = AlertDialog.Builder(activity, style.MyDialogTheme)
                val colorStateList: ColorStateList? = AppCompatResources.getColorStateList(activity, color.miniTitle)
                // One Counter, seeded with selectedIndex, goes to both the item listener and the
                // positive-button listener, so both work on the same selection value.
                val selection = Counter()
                selection.value = index
                val density = activity.resources.displayMetrics.density
                val select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material
                val itemsArray: Array<String> = items
                val adapter = CheckedTextAdapter(activity, itemsArray, colorStateList, density, select_dialog_singlechoice_material)
                val titleText = SpannableString(title)
                // The span runs from 0 to the title's length, so every character takes the
                // StyleSpan.
                titleText.setSpan(StyleSpan(1), 0, titleText.length, 33)
                builder.setTitle(titleText)
                builder.setSingleChoiceItems(adapter, index, DialogNegativeListener(selection, 3.toByte()))
                // The same BooleanRef is shared by both button listeners and the show coroutine.
                val ref = Ref.BooleanRef()
                val positiveLabel = positiveText
                val positiveAction = onPositive
                builder.setPositiveButton(positiveLabel, DialogPositiveListener(ref, positiveAction, selection, 2.toByte()))
                val negativeLabel = negativeText
                val negativeAction = onNegative
                builder.setNegativeButton(negativeLabel, ButtonClickListener(ref, negativeAction, 4.toByte()))
                // Back presses and outside touches do not dismiss the dialog.
                builder.setCancelable(false)
                val defaultDispatcher = CoroutineDefaults.defaultDispatcher
                val mainDispatcher = Dispatchers.Main
                val showDialog = DialogDividerCoroutine(builder, activity, density, ref)
                val completion = this
                // The scope is dropped and started is set before the suspend point, so a resume
                // runs the else branch instead of building a second dialog.
                scope = null
                started = true
                val show: suspend CoroutineScope.() -> Unit = { showDialog.run() }
                // withContext uses this object as its completion. If showing suspends, the marker
                // is passed up.
                val outcome = Coroutines.withContext(mainDispatcher, show as kotlin.Function2<*, *, *>, completion)
                if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED
                }
                return kotlin.Unit
            } catch (e: Throwable) {
                CrashReporter.report(e)
                return kotlin.Unit
            }
        } else {
            // On the resumed pass, a failed result from showing the dialog is reported rather than
            // thrown.
            try {
                CommonUtils4.throwIfFailed(result)
                return kotlin.Unit
            } catch (e: Throwable) {
                CrashReporter.report(e)
                return kotlin.Unit
            }
        }
    }
}
