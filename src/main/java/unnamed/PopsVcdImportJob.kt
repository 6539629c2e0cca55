/*
 * Imports a disc image from a block device into /POPS on the controller's file system as a VCD,
 * then writes a launcher ELF and adds an index entry. Steps run in a fixed order, each stopping
 * the import on failure. Once the copy has started, every failure path and a cancellation call
 * copyAndVerify with the three paths and the saved index. The finally block closes the resource
 * and runs FinishAction on all paths.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * copiedFlag is shared with the cancel check, the progress updater and the coroutine started on
 * the main thread.
 */
class PopsVcdImportJob(
    private val service: ActivityController,
    private val name: String,
    private val resource: UriBlockDevice,
    private val copiedFlag: Ref.BooleanRef
) {

    companion object {
        // Runs even when the job has been cancelled.
        @JvmStatic
        suspend fun copyAndVerify(
            partPath: String,
            vcdPath: String,
            elfPath: String,
            backup: Ref.ObjectRef<Any?>,
            fileSystem: FileSystemAccess,
            service: ActivityController
        ) {
            withContext(
                NonCancellable,
                CopyCoroutine(partPath, vcdPath, elfPath, backup, fileSystem, service, null)
            )
        }

    }

    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns before the try block; the resource is closed and FinishAction runs on this
        // path as well.
        val fs = service.fileSystem ?: run {
            runCatching { resource.close() }
            withContext(NonCancellable, FinishAction(service, null, 6))
            return
        }
        // For name "Game" the paths are /POPS/Game.VCD, /POPS/Game.VCD.part and /POPS/XX.Game.ELF.
        // The index entry points at mass:/POPS/XX.Game.ELF.
        val vcdPath = "/POPS/$name.VCD"
        val partPath = "/POPS/$name.VCD.part"
        val elfPath = "/POPS/XX.$name.ELF"
        // Stays null until the index is read, so calls to copyAndVerify made before that step
        // receive a null backup.
        val backup = Ref.ObjectRef<Any?>()
        try {
            // An existing VCD ends the import with a message on the main thread. Returns inside
            // try skip copyAndVerify but still run the finally block.
            if (fs.exists(vcdPath)) {
                withContext(Dispatchers.Main, NamedUiAction(name, null, 9))
                return
            }
            // The directory is created only when missing. A non-success status ends the import.
            if (!fs.isDirectory("/POPS")) {
                if (fs.createDirectory("/POPS").status != ResultStatus.SUCCESS) {
                    ActivityController.showError(R.string.ps2_import_vcd_failed_pops_dir)
                    return
                }
            }
            withContext(Dispatchers.Main) { MultiTaskCoroutine(7, service, copiedFlag, name).run(Unit) }

            // The image is written to a .part file first and renamed once complete.
            val cancelCheck = CancelCheck(service, scope, copiedFlag, 12)
            val progress = ProgressUpdate(service, name, copiedFlag, 3)
            // Runs on the IO dispatcher. A false result covers both a failed copy and a cancelled
            // one.
            val copied = withContext(Dispatchers.IO) { Ps2IsoCopier(cancelCheck, progress, resource, fs, partPath).copy() }
            if (!copied) {
                copyAndVerify(partPath, vcdPath, elfPath, backup, fs, service)
                // The error is shown only when the copy did not stop because of cancellation.
                if (!ActivityController.isCancelled(scope, copiedFlag.element)) {
                    ActivityController.showError(R.string.ps2_import_vcd_failed_copy)
                }
                return
            }

            if (fs.rename(partPath, vcdPath).status != ResultStatus.SUCCESS) {
                copyAndVerify(partPath, vcdPath, elfPath, backup, fs, service)
                ActivityController.showError(R.string.ps2_import_vcd_failed_publish, "$name.VCD")
                return
            }
            withContext(Dispatchers.Main, ImportStepAction(service, name, null, 1))

            if (!service.writeLauncher(fs, elfPath, PopsAssets.launcherElf())) {
                copyAndVerify(partPath, vcdPath, elfPath, backup, fs, service)
                ActivityController.showError(R.string.ps2_import_vcd_failed_launcher, name)
                return
            }
            withContext(Dispatchers.Main, ImportStepAction(service, name, null, 2))

            // The index is read before it is changed, so copyAndVerify receives the earlier
            // contents if adding the entry fails.
            backup.element = service.readIndex(fs)
            if (!service.addIndexEntry(fs, name, "mass:/POPS/XX.$name.ELF")) {
                copyAndVerify(partPath, vcdPath, elfPath, backup, fs, service)
                ActivityController.showError(R.string.ps2_import_vcd_failed_index)
                return
            }

            val summary: PopsSummary = withContext(Dispatchers.IO, SummaryLoader(fs, null, 7))
            withContext(Dispatchers.Main) { Ps2DialogLambda(service, null, 16).invoke(this, null) }
            service.refreshGames()
            service.showSummary(summary)
        } catch (e: Throwable) {
            // Cancellation is rethrown after copyAndVerify, so the coroutine still ends as
            // cancelled. Other errors are logged and shown as a copy failure.
            if (e is CancellationException) {
                copyAndVerify(partPath, vcdPath, elfPath, backup, fs, service)
                throw e
            }
            ErrorLog.report(e)
            copyAndVerify(partPath, vcdPath, elfPath, backup, fs, service)
            ActivityController.showError(R.string.ps2_import_vcd_failed_copy)
        } finally {
            runCatching { resource.close() }
            // Wrapped in NonCancellable so it still runs when the coroutine has been cancelled.
            withContext(NonCancellable, FinishAction(service, null, 6))
        }
    }

}
