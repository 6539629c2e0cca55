package unnamed

import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class CancelConfirmCoroutine(
    private val kind: Byte,
    private val host: ActivityController,
    private val cancelFlag: Ref.BooleanRef
) {
    fun run() {
        // Only kind 0 asks the user to confirm before cancelling. Kind 1 and every other value run
        // DeviceRefreshTask directly, with mode 1 or 2 respectively.
        when(kind) {
            0.toByte() -> {
                DialogHelper.showAlert(
                    title = DialogHelper.getString2(R.string.ps2_warning),
                    message = DialogHelper.getString2(R.string.ps2_are_you_sure_you_want_to_cancel_the_process),
                    buttonYes = DialogHelper.getString2(R.string.ps2_ok),
                    buttonNo = DialogHelper.getString2(R.string.ps2_no),
                    onYes = CancelConfirmedAction(cancelFlag, host, null, 1)
                )
            }
            1.toByte() -> {
                ActivityController.execute(DeviceRefreshTask(cancelFlag, 1))
            }
            else -> ActivityController.execute(DeviceRefreshTask(cancelFlag, 2))
        }
    }
}
