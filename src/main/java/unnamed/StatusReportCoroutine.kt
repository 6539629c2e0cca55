/*
 * Reports a finished job: dismisses the progress fragment when [fragment] is one, then shows a
 * success dialog or an error alert.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.torbera.commons.R

class StatusReportCoroutine(
    private val fragment: Fragment,
    private val status: Outcome,
    private val checkDeviceRemoved: Boolean,
) {

    suspend fun run() {
        (fragment as? ProgressDialogFragment)?.dismissDelayed()

        val resultStatus = status.getStatus()
        // Statuses other than SUCCESS and FAILED show nothing.
        if (resultStatus == ResultStatus.SUCCESS) {
            DialogHelper.showSuccessDialog(null, 3)
            return
        }

        if (resultStatus == ResultStatus.FAILED) {
            // A false or null reading state replaces the error with the device-removed text.
            if (checkDeviceRemoved && UsbDeviceManager.readingLiveData.value != true) {
                status.errorMessage = DialogHelper.getString2(R.string.format_device_removed)
            }

            // The generic line and the error are joined by a newline, with an unknown-error text
            // when the message is null.
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.format_error),
                StringUtils2.joinWith(
                    DialogHelper.getString2(R.string.format_an_error_happened),
                    "\n",
                    status.getErrorMessage() ?: DialogHelper.getString2(R.string.format_unknown_error),
                ),
                DialogHelper.getString2(R.string.format_ok),
            )
        }
    }

}
