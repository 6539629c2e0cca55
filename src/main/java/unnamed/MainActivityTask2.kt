/*
 * Runs one of two deferred actions, chosen by which constructor built it: for an activity it
 * decides whether the USB read state may be cleared; for a partition manager it runs a removal
 * step inside a delayed progress dialog.
 */
package unnamed

import com.torbera.commons.R
import com.torbera.usbtools.MainActivity

class MainActivityTask2 private constructor(
    private val kind: Int,
    private val target: Any,
    private val attempt: Int
) {
    constructor(activity: MainActivity) : this(0, activity, 0)
    constructor(pm: PartitionManagerFragment, attempt: Int) : this(1, pm, attempt)

    suspend fun run() {
        if (kind == 0) {
            val activity = target as MainActivity
            // With no fragments at all, nothing happens, not even clearing the read state.
            val topFragment = activity.supportFragmentManager.fragments.lastOrNull() ?: return
            if (topFragment !is BaseFragment) {
                UsbDeviceManager.updateReadState(false)
                return
            }
            // A BaseFragment that refuses via handleResult keeps the read state and only shows the
            // wait message.
            if (!topFragment.handleResult()) {
                FatOps.showMessage(DialogHelper.getString2(R.string.main_please_wait_for_the_operation_to_complete))
                return
            }
            UsbDeviceManager.updateReadState(false)
            return
        }
        val pm = target as PartitionManagerFragment
        val viewModel = pm.viewModel
        val fm = BaseFragment.getActivityFragmentManager()
        if (fm != null) {
            val state = viewModel.getPickerState()
            viewModel.getPickerState()
            val tag = ProgressDialogFragment::class.java.name
            // The dialog is shown only when an activity fragment manager exists, but the removal
            // and dismissal run either way.
            state.showDelayed(fm, tag)
        }
        pm.addRemoveAction(attempt)
        viewModel.getPickerState().dismissDelayed()
    }
}
