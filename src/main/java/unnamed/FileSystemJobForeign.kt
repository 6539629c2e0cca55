package unnamed

// Members of FileSystemJob moved out of it verbatim (no caller in this version); this file stays out of the build.
class FileSystemJobForeign {
    // FileSystemJob (moved by CORE): helpers of other versions that nothing calls (device-info text, image target, exFAT flush, mkdirs, loop runner, channel pipe, file prep, PS2 folder scan, SD shell heartbeat); FileSystemJob keeps mountSdcard and probeDeviceSize
    suspend fun buildDeviceInfo(formatter: DeviceInfoFormatter, holder: DeviceHolder): Spanned {
        try {
            AppState.refresh()
        } catch (e: Throwable) {
            // The info is built from the last known state if the refresh fails
        }
        val html = formatter.buildHtml(holder)
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    suspend fun openTargetFile(target: FileImageTarget, fileSystem: FileSystemAccess, path: String) {
        // A fresh write replaces whatever file is already there
        if (target.bytesWritten.get() == 0L) {
            if (fileSystem.exists(path)) {
                fileSystem.deleteFile(path)
            }
        }
        if (!fileSystem.exists(path)) {
            // A zero or negative total size creates an empty file.
            val size = if (target.totalSize > 0L) target.totalSize else 0L
            val created = fileSystem.createFile(path, size)
            if (created.status != ResultStatus.SUCCESS) {
                throw StorageException("FS Create Error: " + created.message)
            }
        }
        val opened = fileSystem.open(path)
        if (opened.status == ResultStatus.SUCCESS) {
            val data = opened.data
            if (data != null) {
                target.fileEntry = data as FileEntry
                return
            }
        }
        throw StorageException("FS Open Error: " + opened.message)
    }

    suspend fun emergencyFlush(defragmenter: ExfatDefragmenter, cancelled: Ref.BooleanRef) {
        // Every step runs even when an earlier one failed
        runCatching { defragmenter.fatTable?.flush() }
            .onFailure { Log.e("ExfatDefragmenter", "Emergency flush: FAT flush FAILED", it) }
        runCatching { defragmenter.flushAllocationBitmap() }
            .onFailure { Log.e("ExfatDefragmenter", "Emergency flush: allocation-bitmap write FAILED", it) }
        runCatching { withContext(AppDispatchers.io) { defragmenter.commitEntrySets() } }
            .onFailure {
                Log.e(
                    "ExfatDefragmenter",
                    "Emergency flush: entry-set commit FAILED -- the volume may have stale directory entries",
                    it
                )
            }
        runCatching { defragmenter.clearVacatedTracking() }
            .onFailure { Log.e("ExfatDefragmenter", "Emergency flush: clearing vacated tracking FAILED", it) }
        // The FAT and bitmap are flushed a second time so they are also written after the
        // entry-set commit and the clearing step, not only before them.
        runCatching { defragmenter.fatTable?.flush() }
            .onFailure { Log.e("ExfatDefragmenter", "Emergency flush: FAT flush FAILED", it) }
        runCatching { defragmenter.flushAllocationBitmap() }
            .onFailure { Log.e("ExfatDefragmenter", "Emergency flush: final allocation-bitmap release FAILED", it) }
        // && binds tighter than ||, so the flags are updated when a cancelled run had not
        // finished, or when the volume is not consistent whether or not it was cancelled.
        if (cancelled.element && !defragmenter.finished || !defragmenter.consistent) {
            try {
                defragmenter.updateVolumeFlags(false)
            } catch (e: Throwable) {
            }
        }
        // Every step above catches its own failure, so resources are released on every path.
        defragmenter.releaseResources()
    }

    suspend fun createDirs(fileSystem: MountedFileSystem, path: String): Outcome {
        return try {
            fileSystem.refreshMountState()
            if (!fileSystem.mounted) {
                return Outcome(ResultStatus.FAILED, null, "not mounted")
            }
            // The leading slash makes the path absolute; a path that normalizes to "/" is
            // rejected.
            val fullPath = PathNormalizer.normalize("/$path", "/")
            if (fullPath == "/") {
                return Outcome(ResultStatus.FAILED, null, "root path")
            }
            if (withContext(Dispatchers.IO) { File(fullPath).mkdir() }) {
                return Outcome(ResultStatus.SUCCESS)
            }
            // Create the parent first, then retry
            val parent = fullPath.substringBeforeLast("/", fullPath)
            if (parent.length > 0 && parent != "/") {
                val parentResult = fileSystem.createDirectory(parent)
                // A parent that already exists is not an error.
                if (parentResult.status != ResultStatus.SUCCESS && parentResult.status != ResultStatus.ERROR_EXIST) {
                    return parentResult
                }
            }
            // Special paths count as created without a second mkdir.
            if (Fat.isSpecialPath(fullPath)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (!withContext(Dispatchers.IO) { File(fullPath).mkdir() }) {
                return Outcome(ResultStatus.FAILED, null, "failed to create dir")
            }
            Outcome(ResultStatus.SUCCESS)
        } catch (e: Throwable) {
            Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    suspend fun runLoop(scope: CoroutineScope, runner: BackgroundTaskLoop) {
        while (scope.isActive) {
            try {
                // The activity is read on the main thread, and the loop polls every 100 ms until
                // one exists.
                val ready = withContext(Dispatchers.Main) { MyMainActivity.instance != null }
                if (!ready) {
                    delay(100.milliseconds)
                    continue
                }
                runner.job = runner.task.start()
                runner.job?.join()
                runner.job = null
            } catch (e: CancellationException) {
                return
            } catch (e: Throwable) {
                runner.job = null
            }
        }
    }

    suspend fun pipeInput(scope: ChannelWriterScope, pool: BufferPool, input: InputSource) {
        ChannelCopier(input, pool, scope.channel, 8193L).copy(true)
        // The channel is flushed and closed only after the copy returns.
        scope.channel.flushAndClose()
    }

    suspend fun prepareFile(device: FileSystemAccess?): Any {
        if (device == null) return EmptyResult
        // A name already on the device wins, and nothing is copied.
        val existing = PopsStorage.findExistingPopsName(device)
        if (existing != null) {
            return ScanResult2(existing, SourceType.DRIVE)
        }
        val f = PopsStorage.findPopsFile() ?: return EmptyResult
        // Any failure while copying falls back to the cached copy
        val installed = try {
            FileInputStream(f).use { `in` ->
                PopsStorage.installPopsFile(device, f.name, f.length()) { buffer: ByteArray -> `in`.read(buffer) }
            }
        } catch (e: Throwable) {
            false
        }
        return if (installed) {
            ScanResult2(f.name, SourceType.DRIVE)
        } else {
            ScanResult2(f.name, SourceType.CACHE)
        }
    }

    suspend fun scanDirectories(activity: ActivityController) {
        val session = activity.session
        // A null connection state counts as disconnected.
        if (session.fileSystem == null || UsbDeviceManager.readingLiveData.value != true) return
        try {
            @Suppress("UNCHECKED_CAST")
            val entries = (session.fileSystem!!.listFiles("/").data as List<FileEntry>?) ?: emptyList()
            val dirs = entries.filter { it.isDir && !activity.excluded.contains(it.fileName) }
            for (entry in dirs) {
                // Rechecked on every entry so the scan stops partway through when the device
                // disconnects.
                if (UsbDeviceManager.readingLiveData.value != true) break
                val remote = "/" + entry.fileName
                // A directory is deleted from the device only when handlePath returns true.
                if (activity.handlePath(0, remote)) {
                    session.fileSystem!!.deleteRecursively("/" + entry.fileName) { }
                }
            }
        } catch (e: Throwable) {
            // A failed scan is abandoned silently
        }
    }

    suspend
    fun heartbeat(shell: ShellSession, failed: Ref.BooleanRef) {
        try {
            heartbeat@ while (shell.running && !shell.closed) {
                val answered = try {
                    // Drain pending output before sending the next probe
                    while (shell.shell!!.reader.ready()) {
                        shell.shell!!.reader.read()
                    }
                    shell.shell!!.writer.writeBytes(shell.checkCommandSupported() + " \n")
                    shell.shell!!.writer.flush()
                    // Null means no line arrived within 5 seconds, and false means the stream
                    // ended; both count as a failed heartbeat below.
                    withTimeoutOrNull(5000.milliseconds) {
                        while (!shell.shell!!.reader.ready()) {
                            delay(100.milliseconds)
                        }
                        shell.shell!!.reader.readLine() != null
                    }
                } catch (e: Throwable) {
                    Log.e("SDCardBlockDevice", "Heartbeat failed", e)
                    failed.element = true
                    break@heartbeat
                }
                if (answered != true) {
                    failed.element = true
                    break
                }
                delay(500.milliseconds)
            }
        } finally {
            // The shell is disconnected only on failure; a loop that ends because the shell
            // stopped or closed leaves it alone.
            if (failed.element) {
                shell.disconnect()
            }
        }
    }

}
