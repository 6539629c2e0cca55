package unnamed

import androidx.documentfile.provider.DocumentFile

import com.torbera.commons.MyMainActivity
import com.torbera.commons.R

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// The names this file calls the PS2 screen's pieces by.
private typealias Ps2GamesFragment = ActivityController
private typealias Ps2Game = FileEntry2
/** The picked folder's answer: its payload is the folder. */
private typealias FolderHolder = Outcome
private val Outcome.value: Any? get() = payload
private val FileEntry2.title: String get() = name
private val LocalizedException.messageRes: Int get() = resId
private fun ProgressDialogFragment.setContent(title: String, message: String) = updateProgress(title, message)
private object ActivityTracker {
    fun currentFragmentManager() = BaseFragment.findChildFragmentManager()
}
private object DeviceRegistry {
    val activeDevice get() = UsbDeviceManager.activeDeviceRef
}
private val DeviceHolder.handle get() = device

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
            if (error is CancellationException) throw error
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

/** No drive: the no-device alert (GamesCoroutine 1). */
private class DeviceMissingBlock(private val fragment: ActivityController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = GamesCoroutine(fragment, 1).invoke(scope)
}

/** The app's cache has no room for the image. */
private class NotEnoughSpaceBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = DialogHelper.showAlert(
        DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_enough_space), DialogHelper.getString2(R.string.ps2_ok)
    )
}

/** The progress dialog's cancel button: sets the export's flag. */
private class CancelRequest(private val cancelled: Ref.BooleanRef) : suspend () -> Unit {
    override suspend fun invoke() {
        cancelled.element = true
    }
}

private class ShowProgressBlock(private val fragment: ActivityController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loading.value = true
        ActivityTracker.currentFragmentManager()?.let { fragment.state.progressDialog().show(it, ProgressDialogFragment::class.java.name) }
    }
}

/** The copy's progress (bytes written of the total); false once the export is to stop. */
private class ProgressUpdateBlock(
    private val fragment: ActivityController,
    private val scope: CoroutineScope,
    private val cancelled: Ref.BooleanRef,
) : (Long, Long) -> Boolean {
    override fun invoke(written: Long, total: Long): Boolean {
        if (cancelled.element || !scope.isActive) return false
        fragment.state.progressDialog().updateProgress(totalProgress = if (total > 0) written * 100f / total else 0f, totalMax = 100f)
        return true
    }
}

/** The copy ended: the dialog shows 100 % unless it was cancelled. */
private class ExportFinishedBlock(
    private val fragment: ActivityController,
    private val game: FileEntry2,
    private val cancelled: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        if (!cancelled.element) fragment.state.progressDialog().updateProgress(message = game.name, totalProgress = 100f, totalMax = 100f)
    }
}

/**
 * Writes [game] as one ISO image into [folder]: its image file, or the ul.* parts of a UL game one
 * after the other. The file is named as the game's image ("ID.Name.iso"); a stopped or failed copy
 * deletes it.
 */
private class ExportGameCoroutine(
    private val game: FileEntry2,
    private val fileSystem: FileSystemAccess,
    private val folder: DocumentFile,
    private val context: android.content.Context,
    private val finished: () -> Unit,
    private val progress: (Long, Long) -> Boolean,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val name = if (game.imageFormat == ImageFormat.UL || game.filePath == null) game.code + "." + game.name + ".iso" else game.filePath!!.substringAfterLast('/')
        folder.findFile(name)?.delete()
        val target = folder.createFile("application/octet-stream", name) ?: throw Exception("Could not create $name")
        var complete = false
        try {
            context.contentResolver.openOutputStream(target.uri, "w")!!.use { output ->
                val buffer = ByteArray(1048576)
                var written = 0L
                for (file in game.fileNames()) {
                    val handle = fileSystem.openFile("/$file").payload as FileHandle? ?: throw Exception("Cannot open /$file")
                    try {
                        var position = 0L
                        while (true) {
                            val read = handle.pread(position, buffer)
                            if (read <= 0) break
                            output.write(buffer, 0, read)
                            position += read
                            written += read
                            if (!progress(written, game.size)) return false
                        }
                    } finally {
                        handle.close()
                    }
                }
            }
            finished()
            complete = true
            return true
        } finally {
            if (!complete) target.delete()
        }
    }
}

/** The export's end: success, or the error when it was not cancelled. */
private class ExportResultBlock(
    private val fragment: ActivityController,
    private val success: Boolean,
    private val cancelled: Ref.BooleanRef,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.state.progressDialog().dismiss()
        if (success) {
            DialogHelper.showSuccessDialog()
        } else if (!cancelled.element) {
            DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok))
        }
    }
}

private class FinishUiBlock(private val fragment: ActivityController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loading.value = false
    }
}
