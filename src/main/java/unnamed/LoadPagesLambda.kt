/*
 * Runs one of several page-loading sequences on a DefragmentOwner, chosen by variant. Each
 * sequence calls owner.loadPages(), and most then call finishLoading and ask the controller's
 * picker state to dismiss its dialog after a delay. Variants 5 and 7 first set the progress texts
 * and show a progress dialog. Variant 7 then checks for a session and an active USB device and
 * passes the outcome to a coroutine on the main dispatcher.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPagesLambda(
    private val owner: DefragmentOwner,
    private val variant: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val controller = owner.controller
        when (variant.toInt()) {
            1, 4, 6 -> {
                // Variants 1, 4 and 6 clear the loading flag before loading; variant 2 and the
                // else branch leave it unchanged.
                controller.loading.value = false
                owner.loadPages()
                owner.finishLoading()
                controller.pickerState.dismissDelayed()
            }

            2 -> {
                owner.loadPages()
                owner.finishLoading()
            }

            5 -> {
                controller.loading.value = false
                controller.pickerState.updateProgress(
                    getString2(R.string.ps2_loading),
                    getString2(R.string.ps2_please_wait),
                )
                // The dialog is shown only when a fragment manager exists; loading goes ahead
                // either way.
                activityFragmentManager?.let {
                    controller.pickerState.showDelayed(it, ProgressDialogFragment::class.java.name)
                }
                owner.loadPages()
                owner.finishLoading()
                controller.pickerState.dismissDelayed()
            }

            7 -> {
                controller.pickerState.updateProgress(
                    getString2(R.string.ps2_loading),
                    getString2(R.string.ps2_please_wait),
                )
                activityFragmentManager?.let {
                    controller.pickerState.showDelayed(it, ProgressDialogFragment::class.java.name)
                }
                owner.loadPages()
                controller.pickerState.dismissDelayed()
                // Variant 7 never calls finishLoading. It ends on the main dispatcher with one
                // status coroutine for a missing session, another for a missing device, or the
                // dialog lambda when both are present.
                if (controller.session == null) {
                    withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 19))
                    return
                }
                val device = UsbDeviceManager.activeDeviceRef.get()
                if (device?.device == null) {
                    withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 20))
                    return
                }
                withContext(Dispatchers.Main, Ps2DialogLambda(owner, null, 13))
            }

            else -> {
                owner.loadPages()
                owner.finishLoading()
                controller.pickerState.dismissDelayed()
            }
        }
    }
}
