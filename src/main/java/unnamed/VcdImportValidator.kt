package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class VcdImportValidator(private val owner: DefragmentOwner, private val file: Closeable2) {
    /**
     * Polls every 250 ms until loading is false, with no upper bound on the wait.
     */
    suspend fun validate(): Boolean {
        // Wait until the view model has finished loading before showing the progress dialog
        while (true) {
            val viewModel = owner.viewModel
            if (!viewModel.loading) {
                val dialog = viewModel.showLoadingDialog()
                dialog.show(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait))
                val manager = findChildFragmentManager()
                if (manager != null) {
                    val shownDialog = owner.viewModel.showLoadingDialog()
                    shownDialog.showDelayed(manager, owner.viewModel.showLoadingDialog().javaClass.name)
                }
                break
            }
            delay(250.milliseconds)
        }
        owner.prepare()
        owner.viewModel.showLoadingDialog().dismiss()
        // Returns false only when every check passes and free space covers the file plus headroom.
        return checkSize()
    }

    suspend fun checkSize(): Boolean {
        val source = owner.viewModel.source
        if (source == null || UsbDeviceManager.activeDeviceRef.get()?.device == null) {
            owner.showMessage(R.string.ps2_no_device_connected)
            return true
        }
        val fatType = source.fileSystemType()
        // Sources that are neither FAT32 nor exFAT return true without any message.
        if (fatType != FatType.FAT32 && source.fileSystemType() != FatType.EXFAT) return true
        if (AppState.deviceState() !is PartitionTable) {
            owner.showMessage(R.string.ps2_import_vcd_gpt)
            return true
        }
        if (!file.name().endsWith(".vcd", true)) {
            owner.showMessage(R.string.ps2_import_vcd_not_a_vcd)
            return true
        }
        val length = file.length
        // FAT32 cannot hold files of 4 GiB or more
        if (source.fileSystemType() == FatType.FAT32 && length >= 4294967296L) {
            withContext(Dispatchers.Main, { showFileTooLargeDialog(length) })
            return true
        }
        // Require 2 MiB of headroom on top of the file size
        val scanSize = length + 2097152L
        val freeSpace = source.freeSpace()
        // Unknown free space is treated as unlimited, so the check passes.
        return checkThreshold(freeSpace ?: Long.MAX_VALUE, scanSize)
    }

    /**
     * Free space equal to the threshold counts as enough. The shortfall dialog is shown on the
     * main dispatcher.
     */
    private suspend fun checkThreshold(longValue: Long, threshold: Long): Boolean {
        if (longValue >= threshold) return false
        withContext(Dispatchers.Main, { showNotEnoughSpaceDialog(threshold, longValue) })
        return true
    }
}
