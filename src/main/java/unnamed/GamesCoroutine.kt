package unnamed

import androidx.fragment.app.FragmentManager

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs one UI or background step chosen by stage; stages outside 0 to 17 only dismiss the progress
 * dialog.
 */
class GamesCoroutine(
    private val fragment: ActivityController,
    private val stage: Byte
) {
    suspend operator fun invoke(scope: CoroutineScope) {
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
                fragment.bd_ps2_refreshList()
            }

            16 -> stage16()
            17 -> stage17()
            else -> {
                // Any unknown stage only waits for the progress dialog to be dismissed.
                fragment.copyController.progressDialog().dismissDelayed()
            }
        }
    }

    private suspend fun stage0() {
        val controller = fragment.copyController
        val session = controller.bd_ps2_session
        if (session != null) {
            session.close()
        }

        // The field is cleared even when no session was open, so later checks see no session.
        controller.bd_ps2_session = null
    }

    private suspend fun stage1() {
        val dialog = fragment.copyController.progressDialog()
        // The dialog is dismissed before the alert, so the alert is not shown over it.
        dialog.dismissDelayed()
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.ps2_error),
            DialogHelper.getString2(R.string.ps2_no_device_connected),
            DialogHelper.getString2(R.string.ps2_ok)
        )

    }

    private suspend fun stage2() {
        val adapter = fragment.copyController.bd_ps2_cc
        adapter?.updateItems(fragment.getSelectedGames())

        fragment.bd_ps2_refreshList()
    }

    private suspend fun stage3() {
        val controller = fragment.copyController
        val adapter = controller.bd_ps2_cc
        adapter?.updateItems(fragment.getSelectedGames())
        val adapter2 = controller.bd_ps2_cc
        if (adapter2 != null) {
            // The old position is read before the reset so that row is redrawn without its
            // highlight; -1 means no selection.
            val position = adapter2.selectedPosition
            adapter2.selectedPosition = -1
            adapter2.notifyItemChanged(position)
        }

        fragment.bd_ps2_refreshList()
    }

    private suspend fun stage4() {
        val controller = fragment.copyController
        val dialog = controller.progressDialog()
        dialog.updateProgress(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait))
        val manager: FragmentManager? = ActivityHolder.currentFragmentManager()
        // With no fragment manager, only the dialog text changes and nothing is shown.
        if (manager != null) {
            val dialog2 = controller.progressDialog()
            dialog2.showDelayed(
                manager, controller.progressDialog()::class.java.name
            )
        }

    }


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
        val controller = fragment.copyController
        val needsFormat: Boolean
        val session = controller.bd_ps2_session
        // A format is needed unless the volume is FAT32 or exFAT on exactly one partition that
        // fits MBR limits.
        needsFormat =
            if (session?.fileSystemType() == FatType.FAT32 || session?.fileSystemType() == FatType.EXFAT) {
                val entries = UsbDeviceManager.partitionTable()?.entries
                if (entries != null && entries.size == 1) {
                    // A missing sector count becomes 0, which always counts as fitting.
                    val sectors = UsbDeviceManager.partitionTable()?.entries?.getOrNull(0)?.sectorCount() ?: 0L
                    val sectorSize = UsbDeviceManager.currentDevice.get()!!.blockDevice!!.sectorSize()
                    // Largest size an MBR partition can address
                    sectors * sectorSize > 2199023255040L
                } else {
                    true
                }
            } else {
                true
            }

        // With no current device, the check result is dropped and nothing else runs.
        val device: BlockDevice = UsbDeviceManager.currentDevice.get()?.blockDevice ?: return
        if (needsFormat) {
            val manager: FragmentManager? = ActivityHolder.currentFragmentManager()
            if (manager != null) {
                // The dialog offers only FAT32 and exFAT, and formatting runs only from its
                // callback.
                FormatDialog.newInstance(
                    "PS2",
                    device.getSize(),
                    device.sectorSize(),
                    arrayOf(FormatType.FAT32, FormatType.EXFAT),
                    true
                ) { fragment.formatDevice(device) }.show(manager, null)
            }
        } else {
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
        val controller = fragment.copyController
        try {
            val adapter = controller.bd_ps2_cc
            val position: Int
            position = if (adapter != null) {
                adapter.selectedPosition
            } else {
                -1
            }

            // The bounds check keeps a stale adapter selection from indexing past the item list.
            val hasSelection = position != -1 && position < controller.bd_ps2_items.size
            val mounted = UsbDeviceManager.state.value == true
            var enabled: Boolean
            val game = if (hasSelection) controller.bd_ps2_items.getOrNull(position) else null
            // Only UL entries can be exported.
            enabled = game?.type == FileSystemType2.UL
            // The import, clear and art buttons need only an open session, not a mounted device.
            fragment.btnImportGameFromISO.isEnabled = controller.bd_ps2_session != null
            fragment.btnImportGamesFromUL.isEnabled = controller.bd_ps2_session != null
            fragment.btnImportVcdGame.isEnabled = controller.bd_ps2_session != null
            fragment.btnClearGames.isEnabled = controller.bd_ps2_session != null
            fragment.btnRegenerateUlCfg.isEnabled = controller.bd_ps2_session != null
            fragment.btnDeleteGame.isEnabled = mounted && hasSelection
            fragment.btnRenameGame.isEnabled = mounted && hasSelection
            fragment.btnExportGame.isEnabled = mounted && hasSelection && enabled
            fragment.btnDownloadArts.isEnabled = controller.bd_ps2_session != null
            // The flag is reused: defragmenting needs a mounted device and a FAT32 or exFAT
            // session.
            enabled = mounted
            if (enabled) {
                val session = controller.bd_ps2_session
                enabled =
                    if (session?.fileSystemType() == FatType.FAT32 || session?.fileSystemType() == FatType.EXFAT) {
                        true
                    } else {
                        false
                    }
            }

            fragment.btnDefragmentGames.isEnabled = enabled
            if (!mounted) {
                // This block can only disable the fix button; it never enables it.
                fragment.btnFix.isEnabled = false
            }

            fragment.updateState()
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
            // Errors are logged and shown; a null message falls back to a generic text.
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps2_error),
                e.message ?: DialogHelper.getString2(R.string.ps2_an_error_happened),
                DialogHelper.getString2(R.string.ps2_ok)
            )
        }
    }

    private suspend fun stage17() {
        // Polls every 100 ms with no timeout until the controller is no longer busy.
        while (fragment.copyController.busy) {
            this.delayFor(100)
        }
    }

    private suspend fun delayFor(millis: Long) {
        kotlinx.coroutines.delay(millis)
    }
}
