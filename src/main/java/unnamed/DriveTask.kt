/*
 * Runs one of several drive jobs chosen by `kind`: a download, creating an NTFS directory,
 * applying a title, loading game entries from a drive, renaming a game, choosing among document
 * files, or opening a USB block device. The four constructor values have no fixed meaning; each
 * branch casts them to the types it needs, so a caller must pass objects that match the kind or
 * the cast throws. Most branches do their heavy work by handing task objects to `withContext` on
 * the IO dispatcher and update the UI on Main.
 */
package unnamed

import android.hardware.usb.UsbManager
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import com.torbera.filesystems.fs.ntfs.Ntfs
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriveTask(
    private val kind: Int,
    private val param2: Any?,
    private val payload: Any?,
    private val param1: Any?,
    private val param3: Any?
) {

    /**
     * The argument is cast per branch: a CoroutineScope for kinds 2 and 7, a String for 5, and it
     * is ignored otherwise. Any kind not listed, including 1 and 3, falls through to
     * openBlockDevice. The result type varies: Outcome for 4, Boolean for 7, Boolean? for the
     * fallback and Unit elsewhere.
     */
    suspend operator fun invoke(arg: Any?): Any? = when (kind) {
        2 -> runDownload(arg as CoroutineScope)
        4 -> createDir()
        5 -> applyTitle(arg as String)
        6 -> loadGameEntries()
        7 -> renameGameTitle(arg as CoroutineScope)
        8 -> processDocumentFiles()
        else -> openBlockDevice()
    }

    /**
     * Steps run in a fixed order: fetch info, size the download, restore saved progress, then
     * prepare the drive target. Only after these steps does the downloaded count show whether any
     * work is left.
     */
    private suspend fun runDownload(scope: CoroutineScope) {
        val downloader = payload as Downloader
        val target = downloader.target
        val state = downloader.state
        var job: Job? = null
        try {
            state.value = state.value.copy(status = DownloadStatus.FETCHING_INFO)
            if (target.fileSystem == null) {
                target.directory.mkdirs()
            }
            withContext(Dispatchers.IO, FetchInfoTask(downloader, null) as suspend CoroutineScope.() -> Unit)
            downloader.prepare(downloader.totalSize)
            downloader.restoreProgress()
            val fileSystem = target.fileSystem
            if (fileSystem != null) {
                val path = target.path
                if (path != null) {
                    withContext(
                        Dispatchers.IO,
                        DriveTargetTask(downloader, fileSystem, path, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            // Everything has already been downloaded
            if (downloader.totalSize > 0L && downloader.downloaded.get() >= downloader.totalSize) {
                downloader.complete()
                return
            }
            state.value = state.value.copy(status = DownloadStatus.DOWNLOADING)
            // The progress reporter runs in the caller's scope alongside the IO download and is
            // stopped as soon as the download returns, with the speed reset to 0.
            job = scope.launch(block = ProgressTask(downloader, null) as suspend CoroutineScope.() -> Unit)
            withContext(Dispatchers.IO, DownloadTask(downloader, null) as suspend CoroutineScope.() -> Unit)
            job.cancel()
            downloader.updateSpeed(0L)
            downloader.complete()
        } catch (e: CancellationException) {
            // Cancellation ends the download without an error state
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any other failure is shown as an ERROR state, with "Unknown Error" used when the
            // exception has no message.
            state.value = state.value.copy(status = DownloadStatus.ERROR, error = e.message ?: "Unknown Error")
        } finally {
            job?.cancel()
            // NonCancellable lets cleanup run to the end even when this coroutine was cancelled.
            withContext(NonCancellable, CleanupTask(downloader, null, 9) as suspend CoroutineScope.() -> Unit)
        }
    }

    private suspend fun createDir(): Outcome {
        val volume = param2 as NtfsVolume
        // Mounting is attempted first, and the mounted flag is checked afterwards, so a failed
        // mount is reported as "not mounted" rather than thrown.
        volume.ensureMounted()
        if (!volume.mounted) {
            return Outcome(ResultStatus.FAILED, null, "not mounted")
        }
        try {
            // The payload is always given a leading slash before normalizing, so relative input is
            // treated as rooted.
            val path = PathUtils.normalize("/" + payload as String, "/")
            if (path == "/") {
                return Outcome(ResultStatus.FAILED, null, "root path")
            }
            // A directory that already exists counts as success, so repeated calls do no further
            // work.
            if (Ntfs.dirExists(path)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            // A direct attempt on IO comes first; parents are only handled if it returns false.
            if (withContext(Dispatchers.IO, NtfsDirTask(path, null, 7) as suspend CoroutineScope.() -> Boolean)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            // Example: "/a/b" gives parent "/a"; "/a" gives an empty string, so a top-level
            // directory never triggers parent creation.
            val parent = path.substringBeforeLast("/", path)
            if (parent.length > 0 && parent != "/") {
                val result = volume.createDir(parent)
                // ERROR_EXIST is accepted because an existing parent is all that is needed.
                if (result.status != ResultStatus.SUCCESS && result.status != ResultStatus.ERROR_EXIST) {
                    Log.e("NtfsOp", "Failed to create parent directory " + parent + " for " + path + ": " + result.message)
                    return result
                }
            }
            if (Ntfs.dirExists(path)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (withContext(Dispatchers.IO, NtfsDirTask(path, null, 7) as suspend CoroutineScope.() -> Boolean)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            Log.e("NtfsOp", "Ntfs.createDir failed for: " + path)
            val lastError = Ntfs.lastError
            // Ntfs.lastError is appended when present so the caller sees the library's reason.
            val message = "failed to create dir" + (if (lastError != null) " -- " + lastError else "")
            return Outcome(ResultStatus.FAILED, null, message)
        } catch (e: Throwable) {
            Log.e("NtfsOp", "Exception in createDir for " + payload as String, e)
            return Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    private suspend fun applyTitle(title: String) {
        val model = param1 as Ps2DriveModel
        val target = param2 as RenameTarget
        val name = Ps2DriveModel.sanitizeTitle(title)
        // Only sanitized names of 1 to 71 characters are applied; anything else goes to a
        // Main-thread UI task along with the payload string.
        if (name.length == 0 || name.length > 71) {
            withContext(
                Dispatchers.Main,
                UiTask(model, target, payload as String, null, 6) as suspend CoroutineScope.() -> Unit
            )
        } else {
            withContext(
                Dispatchers.IO,
                RenameTask(model, name, target, Ref.BooleanRef(), null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    private suspend fun loadGameEntries() {
        val model = param2 as Ps2DriveModel
        try {
            UsbDeviceManager.refresh()
            val table = UsbDeviceManager.getDeviceSize()
            // Only a drive with exactly one partition is handled
            if (table == null || table.entries.isEmpty() || table.entries.size > 1) {
                model.onDriveUnavailable()
                withContext(Dispatchers.Main, MainThreadTask(model, null, 23) as suspend CoroutineScope.() -> Unit)
                return
            }
            val partition = table.entries[0]
            // Reads go through a view limited to the partition's start and size; the start offset
            // is also stored on the model.
            val partitionDevice = PartitionBlockDevice(payload as BlockDevice, partition.start, partition.size)
            model.partitionOffset = partition.start
            val provider = withContext(
                Dispatchers.IO,
                ProbeTask(partitionDevice, null, 20) as suspend CoroutineScope.() -> EntriesProvider?
            )
            if (provider == null) {
                model.onDriveUnavailable()
            } else {
                // The session's previous file system is closed before the new provider is opened
                // and stored, so it is not left open.
                model.session.fileSystem?.close()
                provider.open()
                model.session.fileSystem = provider
                withContext(
                    Dispatchers.Main,
                    CoroutineBlock(model, provider, table, null, 14) as suspend CoroutineScope.() -> Unit
                )
            }
            // This UI task runs whether or not probing found a provider, so it receives a possibly
            // null provider.
            withContext(Dispatchers.Main, UiTask(model, provider, table, null, 8) as suspend CoroutineScope.() -> Unit)
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReporter.report(e)
            model.onDriveUnavailable()
        }
    }

    private suspend fun renameGameTitle(scope: CoroutineScope): Boolean {
        val touchRouter = param1 as EntriesProvider
        val toolInstance = param2 as GameEntry2
        // Shared error and abort flags are reset so a previous attempt's state does not leak into
        // this one.
        DriveAccessor.lastError = null
        DriveAccessor.aborted = false
        try {
            val loaded = withContext(
                Dispatchers.IO,
                GameFilesCheck(toolInstance, touchRouter, false, null) as suspend CoroutineScope.() -> Boolean
            )
            if (!loaded) {
                // A false file check sets a readable reason in DriveAccessor.lastError; the
                // exception path only logs and returns false.
                DriveAccessor.lastError = "the game's files are missing from the drive"
                return false
            }
            val task = SwitchTaskFunction(touchRouter, scope, toolInstance, payload as String, null)
            return DriveAccessor.renameTitle(task) as Boolean
        } catch (e: Throwable) {
            LogUtils.logError("renameGameTitle error: ", e.message, "Ps2Utils", e, e)
            return false
        }
    }

    private suspend fun processDocumentFiles() {
        val directory = param1 as DocumentFile
        val onPicked = param3 as suspend (Any, DocumentFile) -> Unit
        // Listing failures are reported and then treated as an empty folder.
        val files: List<Any> = try {
            directory.listFiles().asSequence()
                .filter(FilePredicate(param2 as (DocumentFile) -> Boolean, 1) as (DocumentFile) -> Boolean)
                .map(FileTransform(17) as (DocumentFile) -> Any)
                .toList()
        } catch (e: Throwable) {
            CrashReporter.report(e)
            emptyList()
        }

        when {
            // With no match, a message is shown on Main; with exactly one, the callback runs
            // directly in the current context without a dialog.
            files.isEmpty() -> {
                withContext(Dispatchers.Main, MessageTask(2, null, 3) as suspend CoroutineScope.() -> Unit)
            }
            files.size == 1 -> {
                onPicked(files[0], directory)
            }
            else -> {
                // Several candidates: let the user choose
                withContext(
                    Dispatchers.Main,
                    DeviceTaskCoroutine(payload as DialogHost, files, directory, onPicked, null, 4)
                        as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }

    private suspend fun openBlockDevice(): Boolean? {
        val deviceRef = payload as AtomicReference<BlockDevice?>
        val connectionRef = param2 as AtomicReference<UsbConnection?>
        UsbDeviceManager.requestPermission(param1 as MyMainActivity)
        val usbManager = param3 as UsbManager
        // Permission is checked straight after the request; without it a toast is shown and null
        // is returned.
        if (!usbManager.hasPermission(connectionRef.get()?.device)) {
            MessageUtils.showToast(ResourceStrings.getString(R.string.common_permission_not_granted))
            return null
        }
        connectionRef.get()?.connect()
        // The first block device of the connection, if any, is stored for the caller; this method
        // returns true or null, never false.
        deviceRef.set(connectionRef.get()?.blockDevices?.values?.firstOrNull())
        if (deviceRef.get() != null) {
            return true
        }
        MessageUtils.showToast("Null block device")
        return null
    }
}
