/*
 * Bridges a block device to the native FAT/exFAT driver and keeps Java-side caches of what the
 * driver reports. The native side reads and writes the volume through readData, writeData and
 * clearSectors, which go to the current [device], and it reports defragmentation progress through
 * updateProgress. Callers first call setDevice, which initialises the driver. They then mount, or
 * let isReady mount on first use, and only then use the path operations. Every path is normalised
 * and looked up in three shared maps before any native call: openFiles for live handles, dirCache
 * for directory listings and existenceCache for file-or-directory answers. Each map is emptied
 * whenever the volume is set up again, mounted, unmounted or reset.
 */
package com.torbera.filesystems.fs.fat

import android.os.Debug
import android.util.Log
import androidx.annotation.Keep
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import unnamed.BoundedLruMap
import unnamed.DefragmentState
import unnamed.FeatureFlags
import unnamed.FileSystemType
import unnamed.NativeErrors
import unnamed.RetryException

object Fat {

    init {
        // The native FAT/exFAT driver; without it every native call below throws and is reported.
        runCatching { System.loadLibrary("fat") }
    }

    /**
     * Matches a run of one or more slashes or backslashes, so normalizePath can turn "a\\/b" into
     * "a/b".
     */
    val separatorPattern = "[\\\\/]+".toRegex()
    /**
     * Number of directory listings dirCache holds; small-heap devices get 40 instead of 150.
     */
    @JvmField val dirCacheSize = if (FeatureFlags.isSmallHeap()) 40 else 150
    /**
     * Listings with more entries than this are never put into dirCache, and cacheFile drops a
     * cached listing rather than grow it past this size.
     */
    val dirEntryLimit = if (FeatureFlags.isSmallHeap()) 1000 else 3_000
    @JvmField val fileCacheLimit = if (FeatureFlags.isSmallHeap()) 2000 else 10000

    /**
     * The device that readData, writeData and clearSectors go through. It is null after
     * releaseDevice or reset, and volatile so that a change is seen by callbacks arriving on other
     * threads.
     */
    @Volatile
    var device: BlockDevice? = null

    /**
     * True once fatNativeInitJni accepted the volume. unmount, releaseDevice, reset and format
     * clear it, so after any of them setDevice must run again before isReady can succeed.
     */
    @JvmField
    @Volatile
    var initialized = false

    /**
     * True once fatNativeMount succeeded; isReady requires this flag and initialized to both be
     * set.
     */
    @Volatile
    var mounted = false

    /**
     * True while [format] is inside the native call. A device switch is refused
     * during that time.
     */
    @Volatile
    var formatting = false

    /**
     * Installed by defragment just before the native call and read by updateProgress.
     */
    var defragListener: DefragmentState? = null

    /** Why the most recent [setDevice] call failed. Cleared at the start of each call. */
    @Volatile
    var initError: String? = null

    /** Why the most recent [mount] call failed. */
    @Volatile
    var mountError: String? = null

    /** Why the most recent [format] call failed. */
    @Volatile
    var formatError: String? = null

    /**
     * The Java-side failure behind the most recent [readData]/[writeData] call --
     * an exception the native layer could not carry as a return value.
     */
    @Volatile
    var lastError: Throwable? = null

    /** Bumped by [reset], so a running [format] can tell that it was cancelled. */
    val formatGeneration = AtomicInteger(0)

    /** Open file handles by normalised path. */
    @JvmField
    val openFiles = ConcurrentHashMap<String, FatFile>()

    /** Directory path -> entry path -> entry. */
    val dirCache = BoundedLruMap<String, LinkedHashMap<String, FatFile>>(dirCacheSize, .75f, true, 2.toByte())

    /**
     * Existence cache: normalized path -> isDir. Only contains paths confirmed to exist.
     * Uses an LRU map so frequently probed paths survive while cold entries are evicted.
     */
    val existenceCache = BoundedLruMap<String, Boolean>(2000, .75f, true, 3.toByte())

    /**
     * Volume size in blocks, or -1 when no device is attached. setDevice passes it to
     * fatNativeInitJni.
     */
    @get:Keep
    @JvmStatic
    val sectorCount: Long
        get() {
            return device?.blockCount ?: -1L
        }

    /**
     * Block size in bytes, or -1 when no device is attached.
     */
    @get:Keep
    @JvmStatic
    val blockSize: Int
        get() {
            return device?.blockSize ?: -1
        }

    /**
     * Reads exactly length bytes at byte offset into buffer and returns length. Any failure
     * returns -1 and the cause goes to lastError. For example, a 1024-byte device accepts offset
     * 1000 with length 24, while length 25 ends past the end, throws inside the try, and gives -1.
     */
    @Keep
    @JvmStatic
    fun readData(offset: Long, buffer: ByteArray, length: Int): Int {
        if (isDeviceOpen()) {
            try {
                device?.run {
                    // Rejects negative values and any range that ends beyond the device size
                    // before the device is touched.
                    if (offset < 0 || length < 0 || length.toLong() + offset > size) {
                        throw IOException("Invalid read: offset=$offset, length=$length, deviceSize=$size")
                    }
                    // A zero-length request succeeds without a device call.
                    if (length == 0) return 0
                    val result = readDataForJava(offset, buffer, 0, length)
                    // A short read is treated as a failure, so callers never see a partial count.
                    if (result != length) {
                        throw IOException("Direct read failed: expected $length, got $result")
                    }
                    return result
                }
            } catch (e: Throwable) {
                // Kept so that mount and format can add the cause to their error text through
                // lastErrorDetail.
                lastError = e
                return -1
            }
        }
        // Also reached when device became null between the open check and device?.run.
        return -1
    }

    /**
     * Writes exactly length bytes at byte offset and returns length. It follows readData's
     * contract: a bad range, a short write or any exception gives -1 and records lastError.
     */
    @Keep
    @JvmStatic
    fun writeData(offset: Long, buffer: ByteArray, length: Int): Int {
        if (isDeviceOpen()) {
            try {
                device?.run {
                    if (offset < 0 || length < 0 || length.toLong() + offset > size) {
                        throw IOException("Invalid write: offset=$offset, length=$length, deviceSize=$size")
                    }
                    if (length == 0) return 0
                    val result = writeDataForJava(offset, buffer, 0, length, false)
                    if (result != length) {
                        throw IOException("Direct write failed: expected $length, got $result")
                    }
                    return result
                }
            } catch (e: Throwable) {
                lastError = e
                return -1
            }
        }
        return -1
    }

    /**
     * Writes zeros over sectorCount sectors starting at byte offset dataOffset, in chunks of at
     * most 512 KiB, and returns the bytes written. A negative write result is passed straight
     * back, and a thrown exception gives -1. For example, with 512-byte blocks and sectorCount
     * 2048, chunkSectors is 1024, so two writes of 524288 bytes return 1048576.
     */
    @Keep
    @JvmStatic
    fun clearSectors(dataOffset: Long, sectorCount: Int): Int {
        if (isDeviceOpen()) {
            try {
                device?.run {
                    val blockSize = this.blockSize
                    val maxChunkSize = 512 * 1024
                    val chunkSectors = maxChunkSize / blockSize
                    // A new ByteArray is all zeros. Sizing it to the smaller of one chunk and the
                    // whole request means every bytesToWrite fits, since sectorsToWrite never
                    // exceeds either chunkSectors or sectorCount.
                    val buffer = ByteArray(minOf(maxChunkSize, sectorCount * blockSize))
                    var totalWritten = 0
                    var remainingSectors = sectorCount
                    var currentOffset = dataOffset
                    while (remainingSectors > 0) {
                        val sectorsToWrite = minOf(chunkSectors, remainingSectors)
                        val bytesToWrite = sectorsToWrite * blockSize

                        val written = writeDataForJava(currentOffset, buffer, 0, bytesToWrite, false)
                        // The bytes already written are dropped and only the negative result is
                        // returned.
                        if (written < 0) return written

                        totalWritten += written
                        remainingSectors -= sectorsToWrite
                        currentOffset += bytesToWrite.toLong()
                    }
                    return totalWritten
                }
            } catch (e: Throwable) {
            }
        }
        return -1
    }

    @Keep
    @JvmStatic
    fun printMemory(tag: String?) {
        if (!isDeviceOpen()) {
            return
        }
        Debug.getNativeHeapSize()
        Debug.getNativeHeapFreeSize()
    }

    /**
     * Native callback made during fatNativeDefragmentFile, on the thread that made that call; it
     * hands the progress to the listener that [defragment] installed.
     */
    @Keep
    @JvmStatic
    fun updateProgress(progress: Float) {
        // Does nothing when no listener has been installed.
        defragListener?.invoke(progress)
    }

    /**
     * Installs newDevice and initialises the native driver on it. It does not mount; that is left
     * to mount or to isReady. It returns whether initialisation succeeded and leaves the reason in
     * initError. A formatting flag refuses only a different device, so format can re-attach the
     * same device it just formatted.
     */
    fun setDevice(newDevice: BlockDevice): Boolean {
        initError = null
        if (formatting && newDevice !== device) {
            // A previous format() may still be inside native code that writes to
            // the device currently installed.
            initError = "a previous format is still running against a different device"
            Log.e(
                "Fat",
                "Refusing to switch BlockDevice while a previous format() may still be running in the background",
            )
            return false
        }
        // The old volume is unmounted while device still points at it, so its native file handles
        // are closed against the right device.
        if (mounted) {
            unmount()
        }
        device = newDevice

        // A closed or unusable device is dropped together with every cached handle and listing.
        if (!isDeviceOpen()) {
            initError = "the device was no longer available"
            releaseDevice()
            return false
        }
        // The new volume has not been mounted yet, whatever the previous one was.
        mounted = false
        val result = try {
            fatNativeInitJni(blockSize, sectorCount)
        } catch (e: Throwable) {
            initialized = false
            initError = "the native FAT driver failed while initialising the volume"
            NativeErrors.onNativeFailure()
            return false
        }
        // The handles and caches are emptied after initialisation whether it succeeded or not,
        // because their entries describe the previous volume.
        initialized = result
        openFiles.clear()
        clearCaches()
        if (!initialized) {
            initError =
                "the native FAT driver did not recognise a filesystem on this volume " +
                    "(blockSize=$blockSize, sectorCount=$sectorCount)"
        }
        return initialized
    }

    /** Release every open handle, detach the device and drop all cached state. */
    fun releaseDevice() {
        // Release every cached descriptor first; it belongs to the old volume.
        for (file in openFiles.values) {
            // A zero reference means the entry holds no native handle, as with entries returned by
            // open.
            if (file.fileReference != 0L) {
                try {
                    fatNativeClearFileReference(file.fileReference)
                } catch (e: Throwable) {
                    NativeErrors.onNativeFailure()
                    return
                }
            }
        }
        openFiles.clear()
        device = null
        initialized = false
        mounted = false
        clearCaches()
    }

    /** Whether the current device, if any, is open. */
    @JvmStatic
    fun isDeviceOpen(): Boolean = device?.isClosed == false

    /**
     * Wipe the first and last megabyte of the volume, format it and attach the
     * current device again.
     *
     * @param clusterSize desired cluster size, forwarded unchanged to the native formatter.
     *
     * @return whether the native formatter succeeded.
     */
    @Throws(RetryException::class)
    fun format(
        fileSystemType: FileSystemType,
        clusterSize: Int,
        volumeLabel: String,
    ): Boolean {
        // Both errors are cleared first, so lastErrorDetail only reports failures from this
        // format.
        formatError = null
        lastError = null
        if (!isDeviceOpen()) {
            formatError = "the device was no longer available"
            releaseDevice()
            return false
        }

        // Maps the enum ordinal to the driver's type code: ordinals 0, 1 and 2 all become 0, 3
        // becomes 1 and 4 becomes 2. Any higher ordinal is rejected before anything is written.
        val fileSystemType_ = when (fileSystemType.ordinal) {
            0, 1, 2 -> 0
            3 -> 1
            4 -> 2
            else -> {
                formatError = "$fileSystemType is not a FAT filesystem"
                return false
            }
        }

        // Number of blocks in one MiB: 2048 for 512-byte blocks and 256 for 4096-byte blocks. A
        // block size above 1 MiB gives 0, which is raised to 1.
        val sectorsPerMegabyte = 1048576 / device!!.blockSize
        val cleanSectors = (if (sectorsPerMegabyte < 1) 1 else sectorsPerMegabyte).toLong()
        // Capped at the volume size. On a 1000-block volume with 512-byte blocks, all 1000 blocks
        // are cleared and lastSectors is 0, so both clears cover the same range.
        val sectorsToClean = minOf(cleanSectors, device!!.blockCount).toInt()
        clearSectors(0, sectorsToClean)
        val lastSectors = device!!.blockCount - sectorsToClean
        // clearSectors takes a byte offset, so the block index is multiplied by the block size.
        clearSectors(lastSectors * device!!.blockSize, sectorsToClean)

        // Trimmed and cut to at most 11 characters; setVolumeName applies the same limit.
        val label = volumeLabel.trim().take(11)

        // reset increments formatGeneration. Comparing against this snapshot after the native call
        // shows whether a reset happened while the format ran; in that case the method returns
        // false and does not re-attach the device.
        val generation = formatGeneration.get()
        formatting = true
        val formatted = try {
            fatNativeFormat(label, fileSystemType_, clusterSize)
        } catch (e: Throwable) {
            // formatting is cleared before the rethrow, so a later setDevice is not refused
            // because of a format that has already ended.
            formatting = false
            throw RetryException()
        }
        formatting = false
        if (generation != formatGeneration.get()) {
            formatError = "the format was cancelled while the native call was running"
            return false
        }
        if (!formatted) {
            formatError = "the native FAT formatter refused the volume$lastErrorDetail"
        }
        // Both flags are cleared so setDevice skips its unmount and initialises the freshly
        // formatted volume. setDevice's result is not part of the return value, which reports only
        // the formatter.
        mounted = false
        initialized = false
        device?.let { setDevice(it) }
        return formatted
    }

    /** " -- <detail>" when [lastError] carries a legible cause, otherwise "". */
    val lastErrorDetail: String
        get() {
            // For example, IOException("Direct read failed: expected 512, got 0") gives " --
            // Direct read failed: expected 512, got 0", and an exception with a blank message
            // gives " -- IOException".
            val error = lastError ?: return ""
            val detail = error.message?.takeUnless { it.isBlank() } ?: error.javaClass.simpleName
            return " -- $detail"
        }

    /**
     * Mounts an initialised volume and returns whether it is mounted, with the reason in
     * mountError. A second call while mounted returns true at once and leaves the caches alone.
     */
    fun mount(): Boolean {
        mountError = null
        lastError = null
        if (!isDeviceOpen()) {
            mountError = "the device was no longer available"
            releaseDevice()
            return false
        }
        if (mounted) return true
        if (!initialized) {
            // Includes setDevice's reason, if one was recorded, so the caller sees why
            // initialisation never happened.
            mountError = "the volume was never initialised${initError?.let { " -- $it" } ?: ""}"
            return false
        }
        val result = try {
            fatNativeMount()
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        mounted = result
        if (!mounted) {
            mountError = "the native FAT driver refused the volume${lastErrorDetail}"
        }
        // The previous mount's handles and cache describe the previous volume;
        // none of them may outlive it.
        openFiles.clear()
        // This runs on failure as well as success.
        clearCaches()
        return mounted
    }

    /**
     * Closes every native file handle, unmounts the driver and clears both flags. After this,
     * isReady stays false until setDevice initialises the volume again. It does nothing when no
     * open device is mounted.
     */
    fun unmount() {
        if (!isDeviceOpen() || !mounted) {
            return
        }
        for (file in openFiles.values) {
            if (file.fileReference != 0L) {
                try {
                    // Each live handle is closed before fatNativeUmount, while the driver still
                    // has the volume mounted.
                    fatNativeCloseFile(file.fileReference)
                } catch (e: Throwable) {
                    NativeErrors.onNativeFailure()
                    return
                }
            }
        }
        openFiles.clear()
        try {
            fatNativeUmount()
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return
        }
        initialized = false
        mounted = false
        clearCaches()
    }

    /**
     * Defragments one file and returns the driver's result. defragmentState is installed first
     * because the native call reports progress through updateProgress while it runs.
     */
    fun defragment(
        path: String,
        defragmentState: DefragmentState,
    ): Boolean {
        if (!isDeviceOpen() || !isReady()) return false
        val normalized = normalizePath(path)
        defragListener = defragmentState

        return try {
            fatNativeDefragmentFile(normalized)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            false
        }
    }

    // -------------------------------------------------------------------------
    // Directory and file operations
    // -------------------------------------------------------------------------

    fun createDir(path: String): Boolean {
        // Creates a directory and returns the driver's result.
        if (!isDeviceOpen() || !isReady()) return false
        var normalized = normalizePath(path)
        var result = try {
            fatNativeCreateDir(normalized)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        // On success the new directory is recorded as a directory, and an entry stamped with the
        // current time is added to its parent's listing, but only if that listing is already
        // cached.
        if (result) {
            cacheIsDir(normalized, true)
            val name = normalized.substringAfterLast("/", normalized)
            cacheFile(FatFile(name, true, normalized, 0, System.currentTimeMillis(), 0), normalized)
        }
        return result
    }

    /**
     * Creates a file through the driver and keeps the returned handle in openFiles. If the path
     * already has a live handle, the method returns true without calling the driver, so length is
     * not applied.
     */
    fun createFile(length: Long, path: String): Boolean {
        if (!isDeviceOpen() || !isReady()) return false
        val normalized = normalizePath(path)
        if (openFiles.containsKey(normalized)) return true
        val fileReference = try {
            fatNativeCreateFile(normalized, length)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        // The driver returns 0 when it could not create the file.
        if (fileReference == 0L) return false
        cacheIsDir(normalized, false)
        val name = normalized.substringAfterLast("/", normalized)
        val fatFile = FatFile(name, false, normalized, length, 0, fileReference)
        openFiles[normalized] = fatFile
        // The parent listing gets a copy, so size updates on the handle do not reach the listing
        // through a shared object.
        cacheFile(fatFile.copy(), normalized)
        return true
    }

    /**
     * Drops the cached listings of the path and of its parent, plus its existence entry, so the
     * next stat, exists or listDir asks the driver.
     */
    fun invalidate(path: String) {
        val normalized = normalizePath(path)
        synchronized(dirCache) {
            dirCache.remove(normalized.parentPath())
            dirCache.remove(normalized)
        }
        clearExistence(normalized)
    }

    /** Returns 1 for a directory, 0 for a file and -1 when the path does not exist. */
    fun stat(path: String): Int {
        // Answers are looked up in this order: the root, the existence cache, live handles, the
        // parent's cached listing, then the driver. A cached parent listing is taken as complete,
        // so a missing entry there gives -1 without a native call.
        val normalized = normalizePath(path)
        if (normalized == "/") return 1
        synchronized(existenceCache) {
            val isDir = existenceCache[normalized]
            if (isDir != null) {
                return if (isDir) 1 else 0
            }
        }
        if (openFiles.containsKey(normalized)) return 0
        synchronized(dirCache) {
            val dirCached = dirCache[normalized.parentPath()]
            if (dirCached != null) {
                val file = dirCached[normalized] ?: return -1
                val dir = if (file.isDir) 1 else 0
                cacheIsDir(normalized, file.isDir)
                return dir
            }
        }
        if (isDeviceOpen() && isReady()) {
            try {
                // Only positive answers are cached, so a path created later is not hidden by a
                // stale -1; a thrown error also gives -1 and is not reported.
                val result = fatNativeStat(normalized)
                if (result != -1) {
                    cacheIsDir(normalized, result == 1)
                }
                return result
            } catch (e: Throwable) {
                return -1
            }
        }
        return -1
    }

    /**
     * Uses the same lookup order as stat. An existence entry of the other kind does not give
     * false; the lookup continues to the handles, the parent listing or the driver. For example, a
     * path cached as a directory and asked about as a file can still be confirmed by an open
     * handle.
     */
    fun exists(path: String, isDir: Boolean): Boolean {
        val normalized = normalizePath(path)
        if (normalized == "/") return true
        val existenceResult = synchronized(existenceCache) {
            existenceCache[normalized]
        }
        if (existenceResult != null && existenceResult == isDir) return true
        if (!isDir && openFiles.containsKey(normalized)) return true

        val cachedDirectory = normalized.parentPath()

        synchronized(dirCache) {
            val dirCached = dirCache[cachedDirectory]
            if (dirCached != null) {
                val entry = dirCached[normalized]
                // The cached parent listing decides; a missing entry or one of the other kind
                // gives false.
                val result = entry != null && entry.isDir == isDir
                if (result) cacheIsDir(normalized, isDir)
                return result
            }
        }
        if (isDeviceOpen() && isReady()) {
            try {
                val found = fatNativeIsExist(normalized, isDir)
                if (found) cacheIsDir(normalized, isDir)
                return found
            } catch (e: Throwable) {
                return false
            }
        }
        return false
    }

    /**
     * Returns the driver's answer, or false when the volume is not ready or the call throws.
     */
    fun isFragmented(path: String): Boolean {
        if (!isDeviceOpen() || !isReady()) return false
        val normalized = normalizePath(path)
        return try {
            fatNativeIsFileFragmented(normalized)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            false
        }
    }

    /**
     * Deletes a file, or a directory with everything below it, and returns false if any single
     * deletion failed. isCancelled is checked once per stack entry. On cancellation the top
     * directory's caches are invalidated and false is returned, and whatever was already deleted
     * stays deleted.
     */
    @Throws(IOException::class)
    fun delete(
        path: String,
        isDir: Boolean,
        isCancelled: () -> Boolean,
    ): Boolean {
        if (!isDeviceOpen() || !isReady()) return false
        val normalized = normalizePath(path)

        if (!isDir) {
            // Any live handle on the file is closed before the driver deletes it.
            openFiles[normalized]?.close()

            val result = try {
                fatNativeDelete(normalized)
            } catch (e: Throwable) {
                NativeErrors.onNativeFailure()
                return false
            }
            if (result) {
                clearExistence(normalized)
                uncacheFile(normalized)
                openFiles.remove(normalized)
            }
            return result
        }

        // Each entry is a path plus whether its children were already queued;
        // a directory is deleted once it comes up again with that flag set.
        val stack = ArrayDeque<Pair<String, Boolean>>()
        // Directories whose children were already queued.
        val enqueued = HashSet<String>()
        // Walks the tree without recursion. For "/a" holding directory "/a/b" and file "/a/f":
        // "/a" is popped, re-queued as (/a, true) and listed; "/a/f" is deleted at once and (/a/b,
        // false) is pushed. "/a/b" is handled the same way and deleted when (/a/b, true) comes up,
        // and "/a" is deleted last.
        stack.addLast(normalized to false)
        var result = true
        while (stack.isNotEmpty()) {
            if (isCancelled()) {
                invalidate(normalized)
                return false
            }
            val (currentNodePath, isDirectory) = stack.removeLast()

            if (isDirectory) {
                // The top directory is deleted only when nothing else remains on the stack.
                if (currentNodePath == normalized && stack.isNotEmpty()) {
                    continue
                }
                // A failed directory deletion is recorded, and the walk goes on with the remaining
                // entries.
                val isDeleted = try {
                    fatNativeDelete(currentNodePath)
                } catch (e: Throwable) {
                    NativeErrors.onNativeFailure()
                    return false
                }
                if (isDeleted) {
                    clearExistence(currentNodePath)
                    uncacheFile(currentNodePath)
                    synchronized(dirCache) { dirCache.remove(currentNodePath) }
                } else {
                    result = false
                }
            } else if (enqueued.add(currentNodePath)) {
                stack.addLast(currentNodePath to true)
                // Queue directories below instead of recursing.
                for (entry in listDir(currentNodePath)!!) {
                    val entryPath = entry.path

                    if (entry.isDir) {
                        if (!enqueued.contains(entryPath)) {
                            stack.addLast(entryPath to false)
                        }
                    } else {
                        openFiles[entryPath]?.close()

                        val fileDeleted = try {
                            fatNativeDelete(entryPath)
                        } catch (e: Throwable) {
                            NativeErrors.onNativeFailure()
                            return false
                        }
                        if (fileDeleted) {
                            clearExistence(entryPath)
                            uncacheFile(entryPath)
                            openFiles.remove(entryPath)
                        } else {
                            result = false
                        }
                    }
                }
            }
        }
        // On full success the top path's existence entry and the listings of it and its parent are
        // dropped.
        if (result) {
            clearExistence(normalized)
            invalidate(normalized)
        }
        return result
    }

    /**
     * Renames through the driver and then repairs the caches and handles. The old path's kind is
     * taken from the existence cache or, failing that, from a live handle, which counts as a file.
     * A directory or an unknown kind clears every cache and re-keys live handles below the old
     * path. For example, renaming "/a" to "/b" moves the handle of "/a/x.txt" to "/b/x.txt" and
     * updates its path.
     */
    fun rename(oldPath: String, newPath: String): Boolean {
        if (!isDeviceOpen() || !isReady()) return false
        val originalPath = normalizePath(oldPath)
        val newPath = normalizePath(newPath)

        val result = try {
            fatNativeRename(originalPath, newPath)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        if (result) {
            val existence = synchronized(existenceCache) {
                existenceCache[originalPath]
            }
            val regularFile = openFiles.remove(originalPath)
            val isDirectoryKnown: Boolean? = (existence ?: regularFile?.let { false })
            uncacheFile(originalPath)
            synchronized(dirCache) {
                dirCache.remove(originalPath)
            }
            clearExistence(originalPath)
            val updatedSubTree = isDirectoryKnown != false
            if (updatedSubTree) {
                clearCaches()

                val oldTreePrefix = "$originalPath/"
                val newTreePrefix = "$newPath/"
                val keysToRemove = mutableListOf<String>()
                for (path in openFiles.keys) {
                    if (path.startsWith(oldTreePrefix)) {
                        keysToRemove.add(path)
                    }
                }
                for (path in keysToRemove) {
                    val file = openFiles.remove(path) ?: continue
                    val newPathKey = newTreePrefix + path.substring(oldTreePrefix.length)
                    file.setPath(newPathKey)
                    openFiles[newPathKey] = file
                }
            }
            // A renamed open file is recorded under its new path, and a copy is added to the new
            // parent's listing if that listing is cached.
            if (regularFile != null) {
                cacheIsDir(newPath, false)
                val newFile = regularFile.copy()
                newFile.setPath(newPath)
                cacheFile(newFile, newPath)
            } else if (isDirectoryKnown == false) {
                invalidate(newPath)
                cacheIsDir(newPath, false)
            }

            // The live handle itself moves to the new key with its path updated.
            regularFile?.run {
                this.setPath(newPath)
                openFiles[newPath] = this
            }
        }

        return result
    }

    /**
     * Returns a detached snapshot: a copy of the live handle if the file is already open, or
     * otherwise an entry read from the driver. Its native handle is closed and its reference set
     * to 0, and it is not put into openFiles.
     */
    fun open(path: String): FatFile? {
        if (!isDeviceOpen() || !isReady()) return null
        val normalized = normalizePath(path)
        openFiles[normalized]?.let { return it.copy() }
        val fileReference = try {
            fatNativeOpenFile(normalized)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return null
        }
        if (fileReference == 0L) return null
        // Filled by fatNativeGetFileStat; the two values go into the new FatFile next to name and
        // path. They stay 0 if the volume stopped being ready after the open.
        val metadata = LongArray(2)
        if (isDeviceOpen() && isReady()) {
            try {
                fatNativeGetFileStat(metadata, normalized)
            } catch (e: Throwable) {
                NativeErrors.onNativeFailure()
                runCatching { fatNativeCloseFile(fileReference) }
                return null
            }
        }
        val name = normalized.substringAfterLast("/", normalized)
        val fatFile = FatFile(name, false, normalized, metadata[0], metadata[1], fileReference)
        try {
            fatNativeCloseFile(fileReference)
            // If the close throws, the reference is left as it was on the returned entry.
            fatFile.fileReference = 0
        } catch (e: Throwable) {
        }
        cacheIsDir(normalized, false)
        return fatFile
    }

    /**
     * Like open, but it keeps the native handle and registers it in openFiles. It returns the
     * shared handle object, not a copy, so every caller sees the same fileSize and reference.
     */
    fun openFile(path: String): FatFile? {
        if (!isDeviceOpen() || !isReady()) return null
        val normalized = normalizePath(path)
        openFiles[normalized]?.let { return it }
        val fileReference = try {
            fatNativeOpenFile(normalized)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return null
        }
        if (fileReference == 0L) return null
        val metadata = LongArray(2)
        if (isDeviceOpen() && isReady()) {
            try {
                fatNativeGetFileStat(metadata, normalized)
            } catch (e: Throwable) {
                NativeErrors.onNativeFailure()
                runCatching { fatNativeCloseFile(fileReference) }
                return null
            }
        }
        val name = normalized.substringAfterLast("/", normalized)
        val fatFile = FatFile(name, false, normalized, metadata[0], metadata[1], fileReference)
        openFiles[normalized] = fatFile
        cacheIsDir(normalized, false)
        return fatFile
    }

    /**
     * Writes through the file's native handle and returns the driver's byte count. It returns -1
     * when the volume is not ready or no handle can be obtained, and 0 when the native call
     * throws. A file missing from openFiles is reopened first.
     */
    @Throws(IOException::class)
    fun writeToFile(file: FatFile, data: ByteArray, offset: Long, length: Int): Int {
        if (!isDeviceOpen() || !isReady()) return -1
        if (!openFiles.containsKey(file.path)) {
            file.reopen()
        }
        if (file.fileReference == 0L) return -1
        val written = try {
            fatNativeWriteToFile(data, file.path, offset, length, file.fileReference)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            return 0
        }
        // The size only grows, and it is updated in three places: the caller's object, the
        // registered handle and the parent listing entry. For example, with fileSize 100, writing
        // 50 bytes at offset 80 gives 130, while writing 50 bytes at offset 0 leaves 100.
        if (written > 0) {
            val path = file.path
            val endPos = offset + written
            if (endPos > file.fileSize) {
                file.fileSize = endPos
            }
            openFiles[path]?.let { openFile ->
                if (endPos > openFile.fileSize) {
                    openFile.fileSize = endPos
                }
            }
            val parentDir = path.parentPath()
            synchronized(dirCache) {
                val cached = dirCache[parentDir]
                cached?.get(path)?.let {
                    if (endPos > it.fileSize) it.fileSize = endPos
                }
            }
        }
        return written
    }

    /**
     * Reads through the file's native handle and returns the driver's count. It returns -1 when no
     * handle can be obtained and 0 when the native call throws, as writeToFile does.
     */
    @Throws(IOException::class)
    fun readFromFile(file: FatFile, buffer: ByteArray, offset: Long, length: Int): Int {
        if (!isDeviceOpen() || !isReady()) return -1
        if (!openFiles.containsKey(file.path)) {
            file.reopen()
        }
        if (file.fileReference == 0L) return -1
        return try {
            fatNativeReadFromFile(buffer, file.path, offset, length, file.fileReference)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            0
        }
    }

    /**
     * Returns copies of a directory's entries, so callers cannot change the cached objects. A
     * cache hit needs no device. The result is null only when the native call throws; a negative
     * count, or a volume that is not ready, gives an empty list.
     */
    fun listDir(path: String): ArrayList<FatFile>? {
        val normalized = normalizePath(path)
        synchronized(dirCache) {
            val cached = dirCache[normalized]
            if (cached != null) {
                val copies = ArrayList<FatFile>(cached.size)
                for (file in cached.values) {
                    copies.add(file.copy())
                }
                return copies
            }
        }
        if (isDeviceOpen() && isReady()) {
            val entries = ArrayList<FatFile>()
            val count = try {
                fatNativeListDir(entries, normalized)
            } catch (e: Throwable) {
                NativeErrors.onNativeFailure()
                return null
            }
            if (count < 0) {
                return ArrayList()
            }
            cacheIsDir(normalized, true)
            val listed = ArrayList<FatFile>(entries.size)
            // The driver fills in only entry names; full paths are built here, for example "/" and
            // "x" give "/x", and "/a" and "x" give "/a/x".
            val prefix = if (normalized == "/") "/" else "$normalized/"
            for (file in entries) {
                val entryPath = prefix + file.fileName
                file.setPath(entryPath)
                listed.add(file)
                cacheIsDir(entryPath, file.isDir)
            }
            // Empty listings and listings longer than dirEntryLimit are not cached, so those
            // directories are asked again on each call.
            if (count in 1..dirEntryLimit) {
                synchronized(dirCache) {
                    // Sized for the default 0.75 load factor, so 30 entries allocate 41 slots and
                    // filling the map never rehashes.
                    val map = LinkedHashMap<String, FatFile>((count / 0.75f).toInt() + 1)
                    for (file in listed) {
                        map[file.path] = file
                    }
                    dirCache[normalized] = map
                }
            }
            val copies = ArrayList<FatFile>(listed.size)
            for (file in listed) {
                copies.add(file.copy())
            }
            return copies
        }
        return ArrayList()
    }

    /**
     * Sets the volume label, trimmed and cut to at most 11 characters, and returns the driver's
     * result.
     */
    fun setVolumeName(name: String): Boolean {
        if (!isDeviceOpen() || !isReady()) return false
        val normalized = name.trim().take(11)
        return try {
            fatNativeSetVolumeName(normalized)
        } catch (e: Throwable) {
            NativeErrors.onNativeFailure()
            false
        }
    }

    @JvmStatic
    fun isReady(): Boolean {
        // The condition reduces to initialized && !mounted. So the first file operation after a
        // successful setDevice mounts on its own, while a volume that was never initialised stays
        // not ready.
        if ((!initialized || !mounted) && initialized) {
            mount()
        }
        return mounted && initialized
    }

    fun clearCaches() {
        // Each map is cleared under its own lock, one after the other.
        synchronized(dirCache) { dirCache.clear() }
        synchronized(existenceCache) { existenceCache.clear() }
    }

    /**
     * Detaches everything without any native call; handles are forgotten, not closed. The
     * generation bump makes a format that is still running return false instead of re-attaching a
     * device.
     */
    fun reset() {
        formatGeneration.incrementAndGet()
        device = null
        initialized = false
        mounted = false
        openFiles.clear()
        clearCaches()
    }

    /** Collapse separators into single slashes, make the path absolute and drop a trailing slash. */
    fun normalizePath(path: String): String {
        // Examples: "" and "/" give "/"; "/a/b/" gives "/a/b" on the fast path; "a\\b//c/" becomes
        // "/a\\b//c/", then "/a/b/c/", then "/a/b/c". "." and ".." segments are kept as they are.
        if (path.isEmpty() || path == "/") {
            return "/"
        }
        if (path[0] == '/' && !path.contains("//") && !path.contains('\\')) {
            return if (path.endsWith("/") && path.length > 1) path.dropLast(1) else path
        }
        val collapsed = separatorPattern.replace("/$path", "/")
        return if (collapsed.length > 1 && collapsed.endsWith("/")) collapsed.dropLast(1) else collapsed
    }

    /** Parent directory of a normalised path; "/" for the root and top-level entries. */
    fun String.parentPath(): String {
        // For example, "/a/b" gives "/a", "/a" gives "/" because the slash is at index 0, and "a"
        // gives "/" because it has no slash.
        if (this != "/" && this.isNotEmpty()) {
            val index = lastIndexOf('/')
            if (index > 0) {
                return substring(0, index)
            }
        }
        return "/"
    }

    /** Add [file] to the cached listing of its parent directory, if that listing is cached. */
    fun cacheFile(file: FatFile, path: String) {
        // Does nothing when the parent's listing is not cached or already has the path.
        val parent = path.parentPath()
        synchronized(dirCache) {
            val entries = dirCache[parent]
            if (entries != null && !entries.containsKey(path)) {
                if (entries.size < dirEntryLimit) {
                    entries[path] = file
                } else {
                    // Dropping the whole listing keeps it from growing past dirEntryLimit; the
                    // next listDir reloads it from the driver.
                    dirCache.remove(parent)
                }
            }
        }
    }

    /** Remove [path] from the cached listing of its parent directory. */
    fun uncacheFile(path: String) {
        val parent = path.parentPath()
        synchronized(dirCache) {
            // Does nothing when the parent's listing is not cached.
            dirCache[parent]?.remove(path)
        }
    }

    // -------------------------------------------------------------------------
    // Stat cache accessors
    // -------------------------------------------------------------------------

    /** Record the known isDir value for path. */
    fun cacheIsDir(path: String, isDir: Boolean) {
        synchronized(existenceCache) { existenceCache[path] = isDir }
    }

    /** Remove a path from the existence cache (does not touch [dirCache]). */
    fun clearExistence(path: String) {
        synchronized(existenceCache) { existenceCache.remove(path) }
    }

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeInitJni(blockSize: Int, sectorCount: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeUmount(): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeFormat(volLabel: String, fileSystemType: Int, clusterSize: Int): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeMount(): Boolean

    /**
     * Fills fileList with entries named but not yet given paths, and returns their count; listDir
     * treats a negative count as failure.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeListDir(fileList: MutableList<FatFile>, path: String): Int

    /**
     * Fills the first two elements of fileStat, which open and openFile pass into FatFile.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeGetFileStat(fileStat: LongArray, path: String): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeCreateDir(path: String): Boolean

    /**
     * Returns a native file reference, with 0 meaning the creation failed, as createFile checks.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeCreateFile(path: String, fileSize: Long): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeCloseFile(fileReference: Long): Boolean

    /**
     * Called by releaseDevice for each handle when the volume is dropped, where unmount calls
     * fatNativeCloseFile instead.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeClearFileReference(fileReference: Long)

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeOpenFile(path: String): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeIsExist(path: String, isDir: Boolean): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeIsFileFragmented(name: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeDelete(path: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeRename(oldPath: String, newPath: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeWriteToFile(byteArray: ByteArray, path: String, offset: Long, size: Int, fileReference: Long): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeReadFromFile(byteArray: ByteArray, path: String, offset: Long, size: Int, fileReference: Long): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeGetVolumeName(nameByteArray: ByteArray): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeSetVolumeName(name: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeGetAttributes(path: String): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeSetAttributes(path: String, attributes: Int): Boolean

    /**
     * Returns 1 for a directory, 0 for a file and -1 for a missing path, as stat passes on.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeStat(path: String): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeVolumeSize(): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeSetFileTime(path: String, mtimeEpochMillis: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeSetFileLength(fileReference: Long, fileSize: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeAvailableSpace(): Long

    @Keep
    @JvmStatic
    external fun fatNativeCancelDefrag()

    @Keep
    @JvmStatic
    @Synchronized
    external fun fatNativeDefragmentFile(name: String): Boolean
}
