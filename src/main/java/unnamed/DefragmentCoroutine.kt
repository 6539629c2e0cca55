/*
 * Loads the file system behind a progress dialog and checks that a file system exists, a device is
 * active and the type is FAT32 or exFAT. It then collects fragmented files from the queue and from
 * the pending directories, and defragments them one at a time in sorted path order. During each
 * file, Fat.defragment calls onFileProgress. A shared BooleanRef carries cancellation from the
 * dialogs into both functions, and a Counter plus an ObjectRef throttle how often the dialog is
 * refreshed. The finally block runs finishDefragmentation on the main thread on every exit path,
 * including the early returns.
 */
package unnamed

import com.torbera.commons.R
import com.torbera.filesystems.fs.fat.Fat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.jvm.internal.Ref

suspend fun DefragmentOwner.defragment(scope: CoroutineScope) {
    try {
        val prog = viewModel.progressDialog
        prog.updateProgress(
            DialogHelper.getString2(R.string.ps2_loading),
            DialogHelper.getString2(R.string.ps2_please_wait)
        )
        BaseFragment.getActivityFragmentManager()?.let { fm ->
            viewModel.progressDialog.showDelayed(fm, ProgressDialogFragment::class.java.getName())
        }
        loadFileSystem()
        viewModel.progressDialog.dismissDelayed()
        val fs = viewModel.fileSystem
        if (fs == null) {
            withContext(Dispatchers.Main) { DialogHelper.showNoFileSystemAlert() }
            return
        }
        val device = UsbDeviceManager.activeDeviceRef.get()?.device
        if (device == null) {
            withContext(Dispatchers.Main) { DialogHelper.showNoDeviceAlert() }
            return
        }
        val fst = viewModel.fileSystem?.getFileSystemType()
        // Any other type returns here without an alert.
        if ((fst != FatType.FAT32) and (fst != FatType.EXFAT))
            return
        withContext(Dispatchers.Main) { showScanningProgress() }
        // The LinkedHashSet keeps discovery order and drops exact duplicate paths, while case
        // variants are removed further down.
        val allFiles = LinkedHashSet<String>()
        for (entry in viewModel.queue.toList()) {
            // Entries with INVALID status or a size of zero or less contribute no paths.
            if (entry.status == EntryType.INVALID || entry.size <= 0) continue
            val filePaths = entry.filePaths()
            for (path in filePaths) {
                // A leading slash is added before the path is checked by Fat and stored.
                if (viewModel.fileSystem!!.exists(path) && Fat.isFragmented("/$path")) {
                    allFiles.add("/$path")
                }
            }
        }
        // Each pending item is treated as a directory under the root. Only its direct
        // non-directory children are checked, with no recursion into subdirectories.
        for (p in pending) {
            val dir = "/$p"
            val entries = viewModel.fileSystem?.listEntries(dir)?.data
            if (entries != null) {
                for (entry in entries) {
                    if (!entry.isDir()) {
                        val f = "$dir/${entry.getFileName()}"
                        if (Fat.isFragmented(f)) {
                            allFiles.add("$dir/${entry.getFileName()}")
                        }
                    }
                }
            }
        }
        if (allFiles.isEmpty()) {
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps2_defragmentation_completed),
                DialogHelper.getString2(R.string.ps2_no_fragmented_files_found),
                DialogHelper.getString2(R.string.ps2_ok)
            )
            return
        }
        val found = ArrayList<FileEntry2>()
        for (path in allFiles) {
            val entry = viewModel.fileSystem?.getEntry(path)?.data
            if (entry != null) {
                found.add(entry)
            }
        }
        // Drop entries whose paths differ only in letter case
        val sortedSet = HashSet<String>()
        val sortedList = ArrayList<FileEntry2>()
        for (e in found) {
            // The first entry found wins, so of "/A.bin" and "/a.bin" only the earlier one is
            // kept.
            if (sortedSet.add(e.getPath().lowercase(Locale.ROOT))) {
                sortedList.add(e)
            }
        }
        // The comparison is case-sensitive, so "/B.bin" sorts before "/a.bin".
        val sorted = sortedList.sortedWith(compareBy { it.getPath() })
        allFiles.clear()
        // allFiles is rebuilt from the sorted entries, so paths whose getEntry returned no data
        // are dropped.
        allFiles.addAll(sorted.map { fileEntry: FileEntry2 -> fileEntry.getPath() })
        val cancel = Ref.BooleanRef()
        // The bar ranges are 0 to the file count for files and 0 to 100 for the percentage.
        viewModel.defragmentDialog.show(
            DialogHelper.getString2(R.string.ps2_defragmenting),
            DialogHelper.getString2(R.string.ps2_please_wait),
            0.0f,
            allFiles.size.toFloat(),
            0.0f,
            100.0f,
            onCancel = { cancel.element = true }
        )
        val error = Ref.BooleanRef()
        val defragCont = Counter()
        val lastProgress = Ref.ObjectRef<Any?>()
        allFiles.forEachIndexed { index, path ->
            PauseHandler.awaitResume { isCancelled(scope, cancel.element) }
            if (!isCancelled(scope, cancel.element)) {
                // An error is recorded only if the file was fragmented, defragment returned false,
                // and the file is still fragmented afterwards.
                if (Fat.isFragmented(path) &&
                    !Fat.defragment(path) { progress ->
                        onFileProgress(scope, cancel, defragCont, path, lastProgress, index, allFiles, progress)
                    } &&
                    Fat.isFragmented(path)
                ) {
                    error.element = true
                }
            }
            // The overall progress advances even for files that were skipped or reached after
            // cancelling.
            withContext(Dispatchers.Main) { updateDefragmentProgress(path, index, allFiles) }
        }
        withContext(Dispatchers.Main) { closeDefragmentProgress() }
        onStateChanged(DeviceHolder.deviceKey.value to true)
        if (!isCancelled(scope, cancel.element)) {
            if (!error.element) {
                DialogHelper.showSuccessDialog()
            } else {
                withContext(Dispatchers.Main) { showDefragmentErrors() }
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Crashes are reported only once a file system has been loaded.
        if (viewModel.fileSystem != null) {
            CrashReporter.report(e)
        }
        withContext(Dispatchers.Main) { DialogHelper.showErrorAlert(e) }
    } finally {
        withContext(Dispatchers.Main) { finishDefragmentation() }
    }
}

/**
 * What Fat.updateProgress reports for one file while the native defragmenter moves it (the body
 * that Fat.updateProgress held; Fat now calls the listener that defragment() receives).
 */
fun DefragmentOwner.onFileProgress(
    scope: CoroutineScope,
    cancelRef: Ref.BooleanRef,
    counter: Counter,
    path: String,
    pathRef: Ref.ObjectRef<Any?>,
    index: Int,
    files: Collection<String>,
    progress: Float,
) {
    // Wait while the app is running and the defragmentation was not cancelled.
    while (CancellationCheck.isAppRunning() && !ActivityController.isCancelled(scope, cancelRef.element)) {
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            // The interrupt flag is restored and the wait ends.
            Thread.currentThread().interrupt()
            break
        }
    }
    if (ActivityController.isCancelled(scope, cancelRef.element)) {
        try {
            Fat.fatNativeCancelDefrag()
        } catch (e: Throwable) {
            // If the native cancel throws, the failure is handled and the dialog is not refreshed.
            NativeErrors.onNativeFailure()
            return
        }
    }
    val currentTimeMillis = System.currentTimeMillis()
    val timeDiff = currentTimeMillis - counter.value
    // The dialog shows only the last path segment, so "/dir/a.bin" becomes "a.bin". A path with no
    // slash is used whole.
    val s = path.substringAfterLast("/", path)
    // A refresh is skipped under 50 ms, or under 500 ms for the same file. For example, 200 ms on
    // the same name is skipped, while 200 ms on a new name is shown.
    if (timeDiff < 500 && (s == pathRef.element || timeDiff < 50)) {
        return
    }
    pathRef.element = s
    val dialog = dialogs.progressDialog()
    val text = DialogHelper.getString2(R.string.ps2_defragmenting)
    ProgressDialogController.show(
        dialog,
        text,
        s,
        index + 1f,
        files.size.toFloat(),
        progress,
        100f,
        null,
        CancelAction(cancelRef, null, 3.toByte()),
        192,
    )
    // The timestamp changes only when the dialog was actually refreshed.
    counter.value = currentTimeMillis
}
