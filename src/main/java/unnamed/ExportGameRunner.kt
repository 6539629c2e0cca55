package unnamed

import androidx.documentfile.provider.DocumentFile

import com.torbera.commons.MyMainActivity
import com.torbera.commons.R

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ExportGameRunner(
    private val fragment: Ps2GamesFragment,
    private val folderHolder: FolderHolder,
    private val game: Ps2Game
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Wait until the previous operation has finished
        while (fragment.state.busy) {
            // Polls with no timeout, so this waits as long as the state stays busy.
            delay(250.milliseconds)
        }
        try {
            val loadingDialog = fragment.state.loadingDialog()
            loadingDialog.setContent(
                DialogHelper.getString2(R.string.ps2_loading),
                DialogHelper.getString2(R.string.ps2_please_wait)
            )
            val manager = ActivityTracker.currentFragmentManager()
            if (manager != null) {
                val dialog = fragment.state.loadingDialog()
                fragment.state.loadingDialog()
                dialog.show(manager, ProgressDialogFragment::class.java.name)
            }

            // Fails when the folder is unset or not a DocumentFile; the catch block then shows an
            // alert.
            val folder = folderHolder.value!! as DocumentFile
            val fileSystem = fragment.state.fileSystem
            if (fileSystem == null || DeviceRegistry.activeDevice.get()?.handle == null) {
                withContext(Dispatchers.Main, DeviceMissingBlock(fragment))
                return
            }

            val size = game.size
            val freeSpace = MyMainActivity.instance!!.cacheDir.freeSpace
            fragment.state.loadingDialog().dismiss()

            // Keep 50 MiB of the cache free
            if (size > freeSpace - 52428800L) {
                withContext(Dispatchers.Main, NotEnoughSpaceBlock())
                return
            }

            // This flag is shared by the cancel button, the progress and finish callbacks and the
            // result block, so a cancel reaches all of them.
            val cancelled = Ref.BooleanRef()
            fragment.state.progressDialog().updateProgress(
                DialogHelper.getString2(R.string.ps2_please_wait),
                game.title,
                0.0f,
                100.0f,
                onCancel = CancelRequest(cancelled)
            )
            withContext(Dispatchers.Main, ShowProgressBlock(fragment))

            val context = fragment.context ?: AppUtils.requireApplication()
            val progressUpdate = ProgressUpdateBlock(fragment, scope, cancelled)
            val exportFinished = ExportFinishedBlock(fragment, game, cancelled)
            // The copy runs on the IO dispatcher and yields whether it succeeded.
            val success = withContext(
                Dispatchers.IO,
                ExportGameCoroutine(game, fileSystem, folder, context, exportFinished, progressUpdate)
            )

            withContext(Dispatchers.Main, ExportResultBlock(fragment, success, cancelled))
            fragment.state.loadingDialog().dismiss()
        } catch (error: Throwable) {
            error.printStackTrace()
            // Errors raised after the file system is gone are not sent to the crash reporter.
            if (fragment.state.fileSystem != null) {
                CrashReporter.report(error)
            }
            val activeDevice = DeviceRegistry.activeDevice
            // A missing device, handle or file system shows the device-removed alert; otherwise a
            // LocalizedException shows its own message and other errors show their text.
            if (activeDevice.get() != null) {
                if (activeDevice.get()?.handle != null && fragment.state.fileSystem != null) {
                    val title = DialogHelper.getString2(R.string.ps2_error)
                    val known: LocalizedException? = error as? LocalizedException
                    val message = if (known != null) {
                        DialogHelper.getString2(known.messageRes)
                    } else {
                        DialogHelper.getString2(R.string.ps2_an_error_happened) + "\n" + (error.message ?: "")
                    }
                    DialogHelper.showAlert(title, message, DialogHelper.getString2(R.string.ps2_ok))
                } else {
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.ps2_error),
                        DialogHelper.getString2(R.string.ps2_device_removed),
                        DialogHelper.getString2(R.string.ps2_ok)
                    )
                }
            } else {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.ps2_error),
                    DialogHelper.getString2(R.string.ps2_device_removed),
                    DialogHelper.getString2(R.string.ps2_ok)
                )
            }
        } finally {
            withContext(Dispatchers.Main, FinishUiBlock(fragment))
            // Dismissing again here covers the early returns and the error paths that skip the
            // earlier dismiss calls.
            fragment.state.loadingDialog().dismiss()
        }
    }
}
