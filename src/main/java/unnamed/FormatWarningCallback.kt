/*
 * Handles the cancel confirmation for a running format. showWarning shows the alert, and its
 * confirm action calls onConfirmCancel. That method sets the shared flag, releases the current
 * image through DiskImageOps, and then reports the result through FormatVolumeAction.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.torbera.commons.R
import kotlin.jvm.internal.Ref

/**
 * Asks before cancelling a running format; confirming cancels it and reports a CANCELED result.
 */
class FormatWarningCallback(
    private val cancelledFlag: Ref.BooleanRef,
    private val fragment: Fragment,
    private val quickFormat: Boolean
) {
    fun showWarning() {
        DialogHelper.showAlert(DialogHelper.getString2(R.string.format_shared_warning), DialogHelper.getString2(R.string.format_cancel_format_it_may_damage_usb), DialogHelper.getString2(R.string.format_ok), DialogHelper.getString2(R.string.format_no), { onConfirmCancel() })
    }

    fun onConfirmCancel() {
        // The shared flag is set first, so code holding the same BooleanRef sees the cancel before
        // release and reporting.
        cancelledFlag.element = true
        DiskImageOps.releaseCurrent()
        val result = Outcome(ResultStatus.CANCELED)
        FormatVolumeAction.reportResult(fragment, quickFormat, result)
    }
}
