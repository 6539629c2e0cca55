/*
 * Checks whether a file can be imported as a VCD onto the connected device. It waits for loading
 * to end, shows a progress dialog, prepares the device, and then runs format and size checks.
 * validate and checkSize return true when the import must stop, whether after an error or silently
 * for an unsupported file system. They return false only when every check passes and there is
 * enough free space.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class VcdImportValidator(private val owner: ActivityController, private val file: UriBlockDevice) {
    suspend fun validate(): Boolean {
        // Wait until the view model has finished loading before showing the progress dialog
        while (true) {
            val viewModel = owner.viewModel
            // A null loading value also counts as done, since only true keeps the loop waiting.
            if (viewModel.loading.value != true) {
                val dialog = viewModel.copyState
                dialog.updateProgress(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait))
                val manager = BaseFragment.findChildFragmentManager()
                if (manager != null) {
                    val shownDialog = owner.viewModel.copyState
                    shownDialog.showDelayed(manager, owner.viewModel.copyState.javaClass.name)
                }
                break
            }
            delay(250.milliseconds)
        }
        owner.prepareDevice()
        owner.viewModel.copyState.dismissDelayed()
        return checkSize()
    }

    suspend fun checkSize(): Boolean {
        val source = owner.fileSystem
        if (source == null || UsbDeviceManager.activeDeviceRef.get()?.device == null) {
            ActivityController.showError(R.string.ps2_no_device_connected)
            return true
        }
        val fatType = source.fileSystemType()
        // Any type other than FAT32 or exFAT returns true without showing an error.
        if (fatType != FatType.FAT32 && source.fileSystemType() != FatType.EXFAT) return true
        if (owner.partitionTable !is PartitionTable) {
            ActivityController.showError(R.string.ps2_import_vcd_gpt)
            return true
        }
        // A null name becomes empty and fails; the suffix match ignores case, so .VCD passes.
        if (!file.fileName.orEmpty().endsWith(".vcd", true)) {
            ActivityController.showError(R.string.ps2_import_vcd_not_a_vcd)
            return true
        }
        val length = file.fileLength
        // FAT32 cannot hold files of 4 GiB or more
        if (source.fileSystemType() == FatType.FAT32 && length >= 4294967296L) {
            withContext(Dispatchers.Main, ShowImportErrorAction(length, null).asScopeBlock())
            return true
        }
        // Require 2 MiB of headroom on top of the file size
        val scanSize = length + 2097152L
        val freeSpace = source.freeSpace()
        // Unknown free space counts as unlimited, so that check passes.
        return checkThreshold(freeSpace ?: Long.MAX_VALUE, scanSize)
    }

    private suspend fun checkThreshold(longValue: Long, threshold: Long): Boolean {
        // Free space exactly equal to the need passes.
        if (longValue >= threshold) return false
        withContext(Dispatchers.Main, NotEnoughSpaceDialogCoroutine(longValue, threshold, null).asScopeBlock())
        return true
    }
}
