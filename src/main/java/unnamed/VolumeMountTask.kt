/*
 * Creates a partition from a parameter map while a progress dialog is shown. A null map, or a
 * missing or wrongly typed sectorCount or fileSystem, ends the task quietly; clusterSize defaults
 * to 0 and volumeLabel to an empty string.
 */
package unnamed

class VolumeMountTask(
    private val params: Map<String, Any?>?,
    private val owner: PartitionManagerFragment,
    private val partitionOffset: Long
) {
    suspend fun run() {
        val viewModel = owner.viewModel
        val params = this.params ?: return
        val sectorCount = params["sectorCount"] as? Long ?: return
        val fileSystem = params["fileSystem"] as? FileSystemType ?: return
        // Unlike the safe casts above, a non-null clusterSize that is not an Int throws
        // ClassCastException.
        val clusterSize = params["clusterSize"] as Int? ?: 0

        // The dialog is shown only when a fragment manager is available, but dismissDelayed is
        // still called at the end.
        val fragmentManager = BaseFragment.getActivityFragmentManager()
        if (fragmentManager != null) {
            val pickerState = viewModel.getPickerState()
            viewModel.getPickerState()
            pickerState.showDelayed(
                fragmentManager,
                ProgressDialogFragment::class.java.name
            )
        }

        val volumeLabel = params["volumeLabel"] as String? ?: ""
        owner.createPartition(
            volumeLabel,
            partitionOffset,
            sectorCount,
            fileSystem,
            clusterSize
        )
        viewModel.getPickerState().dismissDelayed()
    }
}
