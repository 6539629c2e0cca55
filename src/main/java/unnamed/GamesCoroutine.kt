/*
 * Runs one UI or device step for the games screen, picked by the stage code it was built with,
 * against the shared `ActivityController`. `invoke` dispatches on that code. Every step reads or
 * changes controller state: `fileSystem`, `partitionTable`, `games`, `adapter.selectedPosition`
 * and `viewModel.copyState`. Loading, artwork and device preparation switch to `Dispatchers.IO`,
 * and import launches switch to `Dispatchers.Main`. All other steps run on the caller's
 * dispatcher, so callers must already be on the main thread for the view updates.
 */
package unnamed

import androidx.fragment.app.FragmentManager

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GamesCoroutine(
    private val fragment: ActivityController,
    private val stage: Byte
) : suspend (CoroutineScope) -> Unit {
    /**
     * Stage codes 13, 14 and 15 call a single controller method directly. Every other listed code
     * delegates to a private step.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        when (stage.toInt()) {
            0 -> stage0()
            1 -> stage1()
            2 -> stage2()
            3 -> stage3()
            4 -> stage4()
            5 -> stage1()
            6 -> stage6()
            7 -> stage7()
            8 -> stage8()
            9 -> stage9()
            10 -> stage10()
            11 -> stage11()
            12 -> stage12()
            13 -> {
                fragment.refreshGames()
            }

            14 -> {
                fragment.updateButtons()
            }

            15 -> {
                fragment.refreshList()
            }

            16 -> stage16()
            17 -> stage17()
            else -> {
                // Any code outside 0 to 17 only dismisses the copy dialog.
                fragment.viewModel.copyState.dismissDelayed()
            }
        }
    }

    private suspend fun stage0() {
        // The drive's file system is dropped, so later checks see no session.
        fragment.fileSystem = null
    }

    private suspend fun stage1() {
        val dialog = fragment.viewModel.copyState
        // The pending progress dialog is dismissed before the no-device alert is shown.
        dialog.dismissDelayed()
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.ps2_error),
            DialogHelper.getString2(R.string.ps2_no_device_connected),
            DialogHelper.getString2(R.string.ps2_ok)
        )

    }

    private suspend fun stage2() {
        // The adapter is refilled from the current selection before the list is refreshed, so the
        // refresh sees the new items.
        fragment.adapter.updateItems(fragment.getSelectedGames())

        fragment.refreshList()
    }

    private suspend fun stage3() {
        fragment.adapter.updateItems(fragment.getSelectedGames())
        val adapter2 = fragment.adapter
        run {
            // The old position is read before it is cleared, so the previously selected row is
            // redrawn without its highlight.
            val position = adapter2.selectedPosition
            adapter2.selectedPosition = -1
            adapter2.notifyItemChanged(position)
        }

        fragment.refreshList()
    }

    private suspend fun stage4() {
        val dialog = fragment.viewModel.copyState
        dialog.updateProgress(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait))
        // Without an activity fragment manager, the dialog text is still updated but the dialog is
        // not shown.
        val manager: FragmentManager? = BaseFragment.getActivityFragmentManager()
        if (manager != null) {
            dialog.showDelayed(manager, dialog::class.java.name)
        }

    }


    /**
     * Stages 6, 10 and 11 start imports on the main dispatcher. Stages 7, 8 and 12 load data on
     * the IO dispatcher.
     */
    private suspend fun stage6() {
        withContext(Dispatchers.Main) { fragment.launchImport() }
    }

    private suspend fun stage7() {
        withContext(Dispatchers.IO) { fragment.loadGameList() }
    }

    private suspend fun stage8() {
        withContext(Dispatchers.IO) { fragment.loadArtwork() }
    }

    private suspend fun stage9() {
        val needsFormat: Boolean
        val session = fragment.fileSystem
        // Formatting is required unless the file system is FAT32 or exFAT on a table with exactly
        // one partition that fits the limit. For example, 4,294,967,296 sectors of 512 bytes is
        // 2,199,023,255,552 bytes. That exceeds the limit, so `needsFormat` becomes true.
        needsFormat =
            if (session?.fileSystemType() == FatType.FAT32 || session?.fileSystemType() == FatType.EXFAT) {
                val entries = fragment.partitionTable?.entries
                if (entries != null && entries.size == 1) {
                    val sectors = fragment.partitionTable?.entries?.getOrNull(0)?.sectorCount ?: 0L
                    // With no active device, the step ends here without any prompt or preparation.
                    val sectorSize = UsbDeviceManager.activeDeviceRef.get()?.device?.blockSize ?: return
                    // Largest size an MBR partition can address
                    sectors * sectorSize > 2199023255040L
                } else {
                    true
                }
            } else {
                true
            }

        // The same missing-device case also ends the step silently, before any dialog.
        val device: BlockDevice = UsbDeviceManager.activeDeviceRef.get()?.device ?: return
        if (needsFormat) {
            // Formatting runs only from the confirmation's positive action.
            val format: suspend () -> Unit = { fragment.formatDevice(device) }
            @Suppress("UNCHECKED_CAST")
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps2_warning),
                DialogHelper.getString2(R.string.ps2_all_data_will_be_deleted),
                DialogHelper.getString2(R.string.ps2_ok),
                DialogHelper.getString2(R.string.ps2_cancel),
                format as Function1<Any?, Any?>
            )
        } else {
            // When the current layout is kept, the device is prepared off the main thread instead
            // of formatted.
            withContext(Dispatchers.IO) { fragment.prepareDevice() }
        }
    }

    private suspend fun stage10() {
        withContext(Dispatchers.Main) { fragment.launchIsoImport() }
    }

    private suspend fun stage11() {
        withContext(Dispatchers.Main) { fragment.launchUlImport() }
    }

    private suspend fun stage12() {
        withContext(Dispatchers.IO) { fragment.loadSelectionState() }
    }

    private suspend fun stage16() {
        try {
            val position = fragment.adapter.selectedPosition

            // A selection counts only if it is set and still inside the current games list.
            val hasSelection = position != -1 && position < fragment.games.size
            val mounted = UsbDeviceManager.readingLiveData.value == true
            var enabled: Boolean
            val game = if (hasSelection) fragment.games.getOrNull(position) else null
            // Export additionally requires that the selected game's image format is UL.
            enabled = game?.imageFormat == ImageFormat.UL
            fragment.btnImportGameFromISO.isEnabled = fragment.fileSystem != null
            fragment.btnImportGamesFromUL.isEnabled = fragment.fileSystem != null
            fragment.btnImportVcdGame.isEnabled = fragment.fileSystem != null
            fragment.btnClearGames.isEnabled = fragment.fileSystem != null
            fragment.btnRegenerateUlCfg.isEnabled = fragment.fileSystem != null
            fragment.btnDeleteGame.isEnabled = mounted && hasSelection
            fragment.btnRenameGame.isEnabled = mounted && hasSelection
            fragment.btnExportGame.isEnabled = mounted && hasSelection && enabled
            fragment.btnDownloadArts.isEnabled = fragment.fileSystem != null
            // The flag is reused for defragmenting, which requires a mounted drive whose file
            // system is FAT32 or exFAT.
            enabled = mounted
            if (enabled) {
                val session = fragment.fileSystem
                enabled =
                    if (session?.getFileSystemType() == FatType.FAT32 || session?.getFileSystemType() == FatType.EXFAT) {
                        true
                    } else {
                        false
                    }
            }

            fragment.btnDefragmentGames.isEnabled = enabled
            // The fix button is only ever forced off here. While mounted, its state is left to
            // other code.
            if (!mounted) {
                fragment.btnFix.isEnabled = false
            }

            fragment.updateState()
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps2_error),
                e.message ?: DialogHelper.getString2(R.string.ps2_an_error_happened),
                DialogHelper.getString2(R.string.ps2_ok)
            )
        }
    }

    private suspend fun stage17() {
        // This polls every 100 ms until the view model stops being busy, with no timeout.
        while (fragment.viewModel.busy) {
            this.delayFor(100)
        }
    }

    private suspend fun delayFor(millis: Long) {
        kotlinx.coroutines.delay(millis)
    }
}
