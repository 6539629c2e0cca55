package unnamed

import android.view.View
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.R

/** Formats a drive: the partition layout and one file system (FormatCoroutine mode 1 around FormatDeviceJob). */
object FormatEngine {
    /**
     * [clusterSize] 0 picks the file system's default; [useGpt] true lays out a GPT, otherwise an
     * MBR, when [usePartitionTable] is set. Progress from 0 to 1 goes to [progress].
     */
    suspend fun format(
        app: MyApplication,
        device: BlockDevice,
        type: FileSystemType,
        clusterSize: Int,
        label: String,
        usePartitionTable: Boolean,
        useGpt: Boolean?,
        progress: CommonUtils4?,
    ): Outcome {
        OperationManager.isCanceled = false
        val counter = LongCounter()
        return formatCoroutine(1, type, device, clusterSize, label, usePartitionTable, useGpt, app,
            ScaledUpdater(progress != null, counter, progress), progress != null, counter, progress)
    }
}

/** After a format: the format screen comes back in place of its progress view. */
class FormatFinishedAction(private val fragment: FormatFragment) {
    operator fun invoke() {
        fragment.progressView.visibility = View.GONE
        fragment.mainView.visibility = View.VISIBLE
    }
}

/** After a format that threw: the format screen comes back and the error is shown. */
class FormatFailedAction(private val fragment: FormatFragment) {
    operator fun invoke() {
        FormatFinishedAction(fragment).invoke()
        DriveUtils.showMessage(DialogHelper.getString2(R.string.format_an_error_happened))
    }
}
