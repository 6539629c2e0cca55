/*
 * Routes the result of a partition-manager step by mode. Mode 0 takes an Outcome for a backup,
 * mode 1 an Outcome for a restore, and any other mode a settings map for formatting. Each
 * follow-up runs on the main dispatcher.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PartitionActionCoroutine(
    private val manager: PartitionManagerFragment,
    private val partitionId: Int,
    private val mode: Byte,
) {
    suspend fun invoke(input: Any?) {
        when (mode.toInt()) {
            0 -> {
                val outcome = input as Outcome
                // A null payload means nothing was picked, so the message is shown and no task
                // starts.
                if (outcome.payload == null) {
                    manager.showMessage(
                        DialogHelper.getString2(R.string.partition_manager_no_directory_selected_for_backup)
                    )
                    return
                }
                // withContext suspends this invoke until the follow-up block on the main thread
                // returns.
                withContext(Dispatchers.Main) {
                    SuspendTask2(manager, partitionId, outcome, null, 5).invoke()
                }
            }
            1 -> {
                val outcome = input as Outcome
                if (outcome.payload == null) {
                    manager.showMessage(
                        DialogHelper.getString2(R.string.partition_manager_no_file_selected_for_restore)
                    )
                    return
                }
                withContext(Dispatchers.Main) {
                    PartitionSizeCheck(manager, outcome, partitionId, null).invoke()
                }
            }
            else -> {
                // Every mode other than 0 or 1 lands here, so input must be a Map or this cast
                // throws ClassCastException.
                val map = input as Map<*, *>
                withContext(Dispatchers.Main) {
                    FormatVolumeCoroutine.formatVolume(manager, map as Map<String, Any?>, partitionId)
                }
            }
        }
    }
}
