/*
 * Formats a block device with a chosen file-system type while a progress dialog shows its state,
 * then reports the outcome. invoke sets up the dialog and an optional cancel action, runs
 * FormatEngine.format with a progress callback that refreshes the dialog, and turns the result
 * into an Outcome. Success, cancellation and thrown errors all go through reportResult, which
 * works on the app-wide scope.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Formats [usbDeviceHolder] with [previewFs] while showing progress on [fragment], then reports
 * the outcome.
 */
class FormatVolumeAction(
    val fragment: ProgressDialogFragment,
    val previewFs: FileSystemType,
    val usbDeviceHolder: BlockDevice,
    val session: Int,
    val label: String,
    val force: Boolean
) {

    companion object
    {
        fun reportResult(fragment: Fragment, isLivePort: Boolean, outcome: Outcome) {
            // Launched on the app scope, so the caller gets control back at once and the report
            // outlives the caller's scope.
            AppUtils.getAppScope().launch { StatusReportCoroutine(fragment, outcome, isLivePort).run() }
        }
    }

    suspend operator fun invoke(scope: CoroutineScope): Outcome {
        // Without a main activity it returns FAILED and reports nothing.
        if (MyMainActivity.instance == null) {
            return Outcome(ResultStatus.FAILED)
        }

        val host: Fragment = fragment
        val isLive = UsbDeviceManager.readingLiveData.value == true
        // Starts as FAILED so that the catch path reports a failure that carries the thrown
        // message.
        var outcome = Outcome(ResultStatus.FAILED)

        try {
            // Handed to the warning callback and read only after the format returns.
            val cancelled = Ref.BooleanRef()
            // Only these file-system types offer a cancel action while formatting.
            val cancellable = previewFs.ordinal in 6..9
            val cancelAction: (suspend () -> Unit)? =
                (suspend { FormatWarningCallback(cancelled, host, isLive).showWarning() }).takeIf { cancellable }

            if (host is ProgressDialogFragment) {
                fragment.updateProgress(DialogHelper.getString2(R.string.format_usb), DialogHelper.getString2(R.string.format_formatting), null, null, null, null, null, onCancel = cancelAction)
            }

            val result = FormatEngine.format(AppUtils.requireApplication(),
                usbDeviceHolder,
                previewFs,
                session,
                label,
                true,
                force,
                object : CommonUtils4() {
                    // Engine progress 0..1 shows as percent on the progress screen.
                    override fun setProgress(progress: Float) {
                        // The same cancel action goes with each update, so the cancel option stays
                        // in place; a progress of 0.25 is shown as 25 of 100.
                        fragment.updateProgress(DialogHelper.getString2(R.string.format_usb), DialogHelper.getString2(R.string.format_formatting),
                            progress * 100f, 100f, null, null, null, onCancel = cancelAction)
                    }
                })

            // A set cancel flag turns any engine result into CANCELED.
            outcome = if (cancelled.element) Outcome(ResultStatus.CANCELED) else result
            reportResult(host, isLive, outcome)
            return outcome
        }
        catch (error: Throwable) {
            CrashReporter.report(error)
            error.printStackTrace()
            outcome.errorMessage = error.message
            reportResult(host, isLive, outcome)
            return outcome
        }
    }
}
