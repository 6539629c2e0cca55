/*
 * Checks that a picked image file has the same byte size as a partition row, then adds a backup
 * action for that row. When a fragment manager is found, it first shows a progress dialog. The
 * file length is compared with the row's sectors times the active device's block size, which is
 * 512 if no device is active. A mismatch shows a message, and each step catches, prints and
 * reports its own errors.
 */
package unnamed

import com.torbera.commons.R

class PartitionSizeCheck(
    private val fragment: PartitionManagerFragment,
    private val result: Outcome,
    private val index: Int,
) {
    /** The callers' form: (fragment, picked file, row, completion), run with invoke(). */
    @Suppress("UNUSED_PARAMETER")
    constructor(fragment: PartitionManagerFragment, result: Outcome, index: Int, completion: kotlin.coroutines.Continuation<*>?) : this(fragment, result, index)

    suspend fun invoke() = run()

    suspend fun run() {
        try {
            val parentFragmentManager = BaseFragment.findChildFragmentManager()
            if (parentFragmentManager != null) {
                val dialog = fragment.viewModel.dialog()
                fragment.viewModel.dialog()
                dialog.showDelayed(
                    manager = parentFragmentManager,
                    tag = ProgressDialogFragment::class.java.name
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
            // A failure while showing the dialog ends the check before the file is read.
            return
        }
        val contentSize: Long
        val sectors: Long
        val blockSize: Int
        try {
            val uri = result.payload as UriBlockDevice
            contentSize = uri.fileLength
            sectors = fragment.viewModel.partitionState.partitions()[index].sectors
            blockSize = UsbDeviceManager.activeDeviceRef.get()?.device?.getBlockSize() ?: 512
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
            // runCatching stops a failed dismiss from escaping while another error is being
            // handled.
            runCatching { fragment.viewModel.dialog().dismissDelayed() }
            return
        }
        // For example, 2048 sectors at 512 bytes give 1,048,576, and the file must be exactly that
        // long; the Long times Int product stays a Long.
        val actualSize = sectors * blockSize
        try {
            if (contentSize != actualSize) {
                fragment.showMessage(
                    DialogHelper.getString2(R.string.partition_manager_selected_file_size_does_not_match_partition_size)
                )
                fragment.viewModel.dialog().dismissDelayed()
                return
            }
            fragment.addBackupAction(index, result.payload as UriBlockDevice)
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
            // If addBackupAction throws, this return skips the final dismiss, so the progress
            // dialog stays open.
            return
        }
        try {
            fragment.viewModel.dialog().dismissDelayed()
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
    }
}
