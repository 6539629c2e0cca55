package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Loading dialog for an ActivityController, followed by error feedback when needed. (R8 had merged
 * this body into Fat32EmergencyFlush as its kind 1; target holds the cancel flag.)
 */
class Fat32EmergencyFlushDialog(
    private val job: ActivityController?,
    private val force: Boolean,
    private val target: Ref.BooleanRef,
) {

    suspend operator fun invoke(scope: CoroutineScope): Any {
        runDialog(scope)
        return Unit
    }

    private suspend fun runDialog(scope: CoroutineScope) {
        // job is non-null only for the dialog variant.
        val controller = job!!
        val state = controller.uiState

        // -- Phase 1: UI init (Main) --
        val dialog = state.progressDialog
        dialog.updateProgress(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait), null, null, null, null, null)

        val manager = BaseFragment.getActivityFragmentManager()
        if (manager != null) {
            val shownDialog = state.progressDialog
            // The dialog is shown only when an activity fragment manager is available; its class
            // name is the fragment tag.
            shownDialog.showDelayed(manager, state.progressDialog::class.java.name)
        }
        withContext(Dispatchers.Main, Ps2DialogLambda(controller, null, 8))

        // -- Error feedback --
        if (!force && !ActivityController.isCompleted(scope, (target as Ref.BooleanRef).element)) {
            val deviceRef = UsbDeviceManager.activeDeviceRef
            if (deviceRef.get() != null) {
                val holder = deviceRef.get() as DeviceHolder?
                val device = holder?.device
                // The generic error appears only when a device is still attached and an error was
                // recorded; otherwise the device is treated as removed.
                if (device != null && state.lastError != null) {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.ps2_error),
                        DialogHelper.getString2(R.string.ps2_an_error_happened),
                        DialogHelper.getString2(R.string.ps2_ok),
                        null, null, null, null, null, null, 8184)
                } else {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.ps2_error),
                        DialogHelper.getString2(R.string.ps2_device_removed),
                        DialogHelper.getString2(R.string.ps2_ok),
                        null, null, null, null, null, null, 8184)
                }
            } else {
                // No active device reference at all is also reported as a removed device.
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.ps2_error),
                    DialogHelper.getString2(R.string.ps2_device_removed),
                    DialogHelper.getString2(R.string.ps2_ok),
                    null, null, null, null, null, null, 8184)
            }
        }
    }
}
