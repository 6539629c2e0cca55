package unnamed

import android.util.Log
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

// Two coroutine bodies share this class:
//   kind 0: emergency flush of a Fat32Defragmenter's pending state to the device;
//   kind 1: loading dialog for an ActivityController, followed by error feedback when needed.
class Fat32EmergencyFlush private constructor(
    private val kind: Byte,
    private val job: ActivityController?,
    private val force: Boolean,
    private val target: Any,
) {

    /**
     * Flush variant: target holds the defragmenter and job stays null.
     */
    constructor(defragmenter: Fat32Defragmenter, force: Boolean) : this(0, null, force, defragmenter)

    /**
     * Dialog variant: target holds the cancel flag, which runDialog reads as a BooleanRef.
     */
    constructor(controller: ActivityController, force: Boolean, cancelled: Ref.BooleanRef) :
        this(1, controller, force, cancelled)

    /**
     * Best-effort, non-throwing for the flush variant; shows the loading and error dialogs for the
     * controller variant.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any {
        // The casts on target depend on each constructor pairing kind with the matching target
        // type.
        return if (kind.toInt() == 0) {
            flushVolume(target as Fat32Defragmenter)
        } else {
            runDialog(scope)
        }
    }

    /**
     * Each step's failure is logged and swallowed, so every later flush step still runs.
     */
    private suspend inline fun guarded(action: () -> Unit, crossinline onFailure: (Throwable) -> Unit) {
        try {
            action()
        } catch (e: Throwable) {
            onFailure(e)
        }
    }

    private suspend fun flushVolume(defragmenter: Fat32Defragmenter): Any {
        val defrag: Fat32Defragmenter = defragmenter
        return try {
            // scanDone makes the flush run once; later calls skip straight to endFlush.
            if (!defrag.scanDone) {
                // The progress callback is detached during the flush and restored afterwards.
                val prevProgress = defrag.progressCallback
                defrag.progressCallback = null

                // 1. Commit pending directory-entry updates.
                guarded({ defrag.commitDirectoryEntries() },
                    { Log.e("Fat32Defragmenter", "Emergency flush: directory-entry commit FAILED -- the volume may have stale directory entries", it) })

                // 2. Release vacated clusters.
                guarded({ withContext(NonCancellableJob.INSTANCE, FatClusterReleaser(defrag, null)) },
                    { Log.w("Fat32Defragmenter", "Emergency flush: releasing vacated clusters failed (they will read as lost space until chkdsk runs)", it) })

                // 3. Flush the FAT.
                guarded({ defrag.fatCache?.flush() },
                    { Log.e("Fat32Defragmenter", "Emergency flush: FAT flush FAILED", it) })

                // 4. Mirror the FAT to the backup FAT.
                guarded({ defrag.syncBackupFat() },
                    { Log.w("Fat32Defragmenter", "Emergency flush: backup FAT sync failed (primary FAT is still correct)", it) })

                // 5. Update the FSInfo sector.
                guarded({ defrag.updateFsInfo() },
                    { Log.w("Fat32Defragmenter", "Emergency flush: FSInfo update failed (advisory fields only)", it) })

                // Remount unless the volume is mounted and no forced remount is still due.
                if (!((!force || defrag.remountDone) && defrag.volumeMounted)) {
                    // Remount failures are dropped without logging.
                    guarded({ defrag.tryRemount(true) }, { })
                }

                // Because every step is guarded, this is normally reached even when steps fail, so
                // scanDone still becomes true.
                defrag.progressCallback = prevProgress
                defrag.scanDone = true
            }
            Unit
        } catch (e: Throwable) {
            // Top-level backstop: an emergency flush must never propagate.
            Log.e("Fat32Defragmenter", "CRITICAL ERROR during emergency flush: ${e.message}", e)
        } finally {
            // Runs on every path, including when the flush was skipped or failed.
            defrag.endFlush()
        }
    }

    private suspend fun runDialog(scope: CoroutineScope) {
        // job is non-null only for the dialog variant.
        val controller = job!!
        val state = controller.uiState

        // -- Phase 1: UI init (Main) --
        val dialog = state.progressDialog
        dialog.updateProgress(DialogHelper.getString2(R.string.ps2_loading), DialogHelper.getString2(R.string.ps2_please_wait), null, null, null, null, null)

        val manager = BaseFragment.getActivityFragmentManager()
        if (manager != null) {
            val shownDialog = state.progressDialog
            // The dialog is shown only when an activity fragment manager is available; its class
            // name is the fragment tag.
            shownDialog.showDelayed(manager, state.progressDialog::class.java.name)
        }
        withContext(Dispatchers.Main, Ps2DialogLambda(controller, null, 8))

        // -- Error feedback --
        if (!force && !ActivityController.isCompleted(scope, (target as Ref.BooleanRef).element)) {
            val deviceRef = UsbDeviceManager.activeDeviceRef
            if (deviceRef.get() != null) {
                val holder = deviceRef.get() as DeviceHolder?
                val device = holder?.device
                // The generic error appears only when a device is still attached and an error was
                // recorded; otherwise the device is treated as removed.
                if (device != null && state.lastError != null) {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.ps2_error),
                        DialogHelper.getString2(R.string.ps2_an_error_happened),
                        DialogHelper.getString2(R.string.ps2_ok),
                        null, null, null, null, null, null, 8184)
                } else {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.ps2_error),
                        DialogHelper.getString2(R.string.ps2_device_removed),
                        DialogHelper.getString2(R.string.ps2_ok),
                        null, null, null, null, null, null, 8184)
                }
            } else {
                // No active device reference at all is also reported as a removed device.
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.ps2_error),
                    DialogHelper.getString2(R.string.ps2_device_removed),
                    DialogHelper.getString2(R.string.ps2_ok),
                    null, null, null, null, null, null, 8184)
            }
        }
    }
}
