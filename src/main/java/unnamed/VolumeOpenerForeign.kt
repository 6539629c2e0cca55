package unnamed

// Out of the build: VolumeOpener.showFormatDialog, moved here as it was. Nothing calls it, and its
// FormatController, FileSystemFormat, ConfirmDialog and onFormatConfirmed exist in no file of the
// first commit (a format confirmation of another version).
class VolumeOpenerForeign {
    suspend fun showFormatDialog(
        arguments: Map<String, Any?>?,
        owner: FormatController,
        deviceRef: Ref.ObjectRef<*>
    ) {
        if (arguments == null) return
        // A missing or mistyped file system ends the call before any dialog is shown.
        val fileSystem = arguments["fileSystem"] as? FileSystemFormat ?: return
        // A missing cluster size is passed on as 0, and a missing volume label as an empty string.
        val clusterSize = arguments["clusterSize"] as Int? ?: 0
        val fragmentManager = ActivityController.getActivityFragmentManager()
        // The progress dialog is shown only when a fragment manager is available, but it is always
        // dismissed below.
        fragmentManager?.let { owner.progressDialog.showDelayed(it, owner.progressDialog.javaClass.name) }

        val volumeLabel = arguments["volumeLabel"] as String? ?: ""
        ConfirmDialog.show(DialogHelper.getString2(R.string.ps2_all_data_will_be_deleted)) {
            onFormatConfirmed(deviceRef, owner, clusterSize, volumeLabel, fileSystem)
        }

        owner.progressDialog.dismissDelayed()
    }
}
