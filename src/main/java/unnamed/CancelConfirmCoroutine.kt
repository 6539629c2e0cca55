/*
 * Picks one of three actions from the kind byte: 0 opens a yes/no alert built from string
 * resources, while 1 and every other value each pass a DeviceRefreshTask sharing the same cancel
 * flag to ActivityController.execute.
 */
package unnamed

import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class CancelConfirmCoroutine(
    private val kind: Byte,
    private val host: ActivityController,
    private val cancelFlag: Ref.BooleanRef
) {
    fun run() {
        when(kind) {
            0.toByte() -> {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.ps2_warning),
                    DialogHelper.getString2(R.string.ps2_are_you_sure_you_want_to_cancel_the_process),
                    DialogHelper.getString2(R.string.ps2_ok),
                    DialogHelper.getString2(R.string.ps2_no),
                    CancelConfirmedAction(cancelFlag, host, null, 1)
                )
            }
            // The two refresh branches differ only in the task's second argument: 1 here, 2 for
            // any kind other than 0 or 1.
            1.toByte() -> {
                ActivityController.execute(DeviceRefreshTask(cancelFlag, 1))
            }
            else -> ActivityController.execute(DeviceRefreshTask(cancelFlag, 2))
        }
    }
}
