/*
 * Handles the dialog's confirm click by checking the size read from its fields. A value below
 * 16777216, or above the smaller of maxSize and 4294967295, puts an error on the edit text and
 * keeps the dialog open. An accepted value sets the shared flag, dismisses the dialog and runs
 * onResult with the value and checkBox2 in a coroutine on the IO dispatcher.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class ResizeClickListener(
    val maxSize: Long,
    val checkBox1: AppCompatCheckBox,
    val editText: EditText,
    val booleanRef: Ref.BooleanRef,
    val dialog1: AlertDialog,
    val sdI: Int,
    val sdSizeList: ArrayList<Long>,
    val spinner1: Spinner,
    val onResult: Function3<Long?, AppCompatCheckBox?, Any?, Any?>,
    val checkBox2: AppCompatCheckBox,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            val parsed = parseCustomSize(
                checkBox1, sdI, sdSizeList, spinner1, editText, maxSize
            )
            val minPartSize = 16777216L
            // A missing size counts as too small
            val reason = if (parsed == null || parsed < minPartSize) {
                BufferOverflowReason.TOO_SMALL
            } else if (parsed > maxSize.coerceAtMost(4294967295L)) {
                BufferOverflowReason.TOO_LARGE
            } else {
                null
            }

            if (reason != null) {
                // Ticks the box and shows the field so the error appears where the value can be
                // corrected.
                checkBox1.isChecked = true
                editText.visibility = View.VISIBLE
                editText.error = when (reason) {
                    BufferOverflowReason.TOO_SMALL -> DialogHelper.getFormattedString(
                        R.string.ps3_part_size_too_small,
                        DialogHelper.formatFileSize(16777216L)
                    )

                    BufferOverflowReason.TOO_LARGE -> DialogHelper.getFormattedString(
                        R.string.ps3_part_size_too_large,
                        DialogHelper.formatSizeWithBytes(maxSize.coerceAtMost(4294967295L))
                    )
                }
                editText.requestFocus()
                // Returning leaves the dialog open for another try.
                return
            }

            booleanRef.element = true
            dialog1.dismiss()
            // parsed cannot be null here, because null was sorted into TOO_SMALL.
            Coroutines.launch(
                ListFactory.createScope(kotlinx.coroutines.Dispatchers.IO),
                null,
                null,
                CoroutineTaskLambda(onResult, parsed, checkBox2, null, 18.toByte()),
                3
            )
        } catch (throwable: Throwable) {
            // Any failure is reported and swallowed, so a click never throws.
            CrashReporter.report(throwable)
        }
    }
}
