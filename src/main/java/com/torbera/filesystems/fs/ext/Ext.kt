/*
 * Singleton that bridges a native ext filesystem driver to a BlockDevice and keeps Kotlin-side
 * caches around its calls. The lifecycle is initDevice(), which stores the device and runs native
 * init, then mount(). Every file operation first normalises its path, checks ensureMounted(),
 * calls the native stub, and then updates three pieces of shared state: openFiles (entries keyed
 * by normalised path, some holding native references), entryTypeCache (path to is-directory), and
 * dirCache (cached directory listings). The kept static functions readData, writeData,
 * clearSectors, getBlockSize, getSectorCount and updateFormatProgress route device I/O and
 * progress through the shared device and listener fields. Any init, mount, unmount, format or
 * reset drops both caches.
 */
package com.torbera.filesystems.fs.ext

import android.os.Debug
import android.util.Log
import androidx.annotation.Keep
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import unnamed.BoundedLruMap
import unnamed.CommonUtils4
import unnamed.CrashReporter
import unnamed.FeatureFlags
import unnamed.FileSystemType
import unnamed.NativeErrors
import unnamed.RetryException

@Suppress("unused")
object Ext {

    /**
     * runCatching swallows a load failure, so the object still initialises.
     */
    init {
        // The native ext driver; without it every native call below throws and is reported.
        runCatching { System.loadLibrary("ext") }
    }

    /**
     * Target of all reads, writes and sector clears; null before initDevice() and after
     * releaseAll() or reset(), which isDeviceAvailable() reports as unavailable.
     */
    @Volatile var device: BlockDevice? = null
    /**
     * ensureMounted() needs both flags set; unmount() and format() clear both, so mount() fails
     * again until initDevice() runs.
     */
    @Volatile var mounted = false
    @Volatile var initialized = false

    // ------------------------------------------------------------------
    // Diagnostic state
    // ------------------------------------------------------------------
    @Volatile var lastError: Throwable? = null
    /**
     * Each lifecycle call clears its own message before it starts and sets a readable reason when
     * it fails. mount() appends initError to its reason, and describeLastError() appends the cause
     * stored in lastError by readData/writeData.
     */
    @Volatile var initError: String? = null
    @Volatile var formatError: String? = null
    @Volatile var mountError: String? = null

    /**
     * Values whose fileReference is non-zero hold live native handles; unmount() closes them and
     * releaseAll() only clears them.
     */
    @JvmField
    val openFiles = ConcurrentHashMap<String, ExtFile>()

    // ------------------------------------------------------------------
    // Caches
    // ------------------------------------------------------------------

    @JvmField val dirCacheSize: Int = if (FeatureFlags.isSmallHeap()) 40 else 150
    /**
     * Upper bound on a cached listing: larger listings are never cached, and cacheInDirectory()
     * evicts a listing rather than let it grow past this.
     */
    val maxDirEntries: Int = if (FeatureFlags.isSmallHeap()) 1000 else 3000
    @JvmField val fileCacheLimit: Int = if (FeatureFlags.isSmallHeap()) 2000 else 10000
    /**
     * reset() increments this counter; format() compares it before and after the native call to
     * detect a cancellation made while that call was running.
     */
    val formatGeneration = AtomicInteger(0)

    /**
     * Set only for the duration of format(); updateFormatProgress() forwards progress to it.
     */
    var formatProgressListener: CommonUtils4? = null
    /**
     * While this is true, initDevice() rejects a different BlockDevice.
     */
    @Volatile var formatting = false

    /**
     * Single-path cache feeding `exists()`
     */
    val entryTypeCache = BoundedLruMap<String, Boolean>(2000, 0.75f, true, 1)

    // ------------------------------------------------------------------
    // JNI stubs — implemented natively
    // ------------------------------------------------------------------

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeInitJni(blockSize: Int, sectorCount: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeVolumeSize(): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeAvailableSpace(): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeGetVolumeName(data: ByteArray): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeSetVolumeName(name: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeMount(): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeUmount(): Boolean

    /**
     * fsType is 0, 1 or 2 for EXT2, EXT3 or EXT4, as mapped in format().
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeFormat(label: String, fsType: Int, clusterSize: Int): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeIsExist(path: String, isDir: Boolean): Boolean

    /**
     * Fills stat with [size, lastModified], the layout openFile() and lookupFile() read.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeGetFileStat(stat: LongArray, path: String): Int

    /**
     * Callers treat a returned reference of 0 as failure.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeCreateFile(path: String, fileSize: Long): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeOpenFile(path: String): Long

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeCloseFile(path: String, fileReference: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeClearFileReference(fileReference: Long)

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeDeleteFile(path: String): Boolean

    /**
     * Appends entries to list and returns their count; listDirectory() treats a negative count as
     * failure.
     */
    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeListDir(list: MutableList<ExtFile>, path: String): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeCreateDir(path: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeDeleteDir(path: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeSetFileSize(fileReference: Long, fileSize: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeRename(oldPath: String, newPath: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeReadFromFile(
        byteArray: ByteArray, path: String, offset: Long, size: Int,
        fileReference: Long
    ): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeWriteToFile(
        byteArray: ByteArray, path: String, offset: Long, size: Int,
        fileReference: Long
    ): Int

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeSetFileTime(path: String, mtimeEpochMillis: Long): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeSymlink(target: String, linkPath: String): Boolean

    @Keep
    @JvmStatic
    @Synchronized
    external fun extNativeLink(oldPath: String, newPath: String): Boolean

    // ------------------------------------------------------------------
    // Diagnostics / guards
    // ------------------------------------------------------------------

    fun describeLastError(): String {
        // Builds a suffix for the error messages: " -- " plus the cause's message, or the class
        // name when the message is blank, or an empty string when no cause is stored. For example,
        // a stored IOException("Direct read failed: expected 512, got 0") yields " -- Direct read
        // failed: expected 512, got 0".
        val cause = lastError
        val suffix = if (cause != null) " -- ${cause.message?.takeIf { !it.isBlank() } ?: cause.javaClass.simpleName}" else ""
        return suffix
    }

    /**
     * Comparing with false makes a null device count as unavailable, as well as a closed one.
     */
    @JvmStatic
    fun isDeviceAvailable(): Boolean = device?.isClosed == false

    // ------------------------------------------------------------------
    // Init / mount / format / lifecycle
    // ------------------------------------------------------------------

    fun initDevice(blockDevice: BlockDevice): Boolean {
        // Each call starts with a fresh initError.
        initError = null
        // readData, writeData and clearSectors all go through the shared device field, so
        // replacing it while a format is running would redirect that I/O to the new device.
        if (formatting && blockDevice !== device) {
            Log.e("Ext", "Refusing to switch BlockDevice while a previous format() may still be running in the background")
            return false
        }
        // Unmounting first closes the native handles that belong to the previous volume.
        if (mounted) {
            unmount()
        }
        device = blockDevice
        // Availability is checked after assignment; releaseAll() then sets device back to null.
        if (!isDeviceAvailable()) {
            val msg = "the device was no longer available"
            initError = msg
            releaseAll()
            return false
        }
        mounted = false
        // On a throw the function returns before openFiles and the caches are cleared.
        initialized = try {
            extNativeInitJni(getBlockSize(), getSectorCount())
        } catch (t: Throwable) {
            initialized = false
            initError = "the native ext driver failed while initialising the volume"
            NativeErrors.onNativeFailure()
            return false
        }
        // Entries from before init are dropped; they were closed already if the volume had been
        // mounted.
        openFiles.clear()
        clearCaches()
        if (!initialized) {
            initError = "the native ext driver did not recognise a filesystem on this volume"
        }
        return initialized
    }

    /**
     * Idempotent when already mounted; it never initialises, so initDevice() must have succeeded
     * first.
     */
    fun mount(): Boolean {
        mountError = null
        lastError = null
        if (!isDeviceAvailable()) {
            val msg = "the device was no longer available"
            mountError =msg
            releaseAll()
            return false
        }
        // An already mounted volume returns early and keeps its caches.
        if (mounted) {
            return true
        }
        if (!initialized) {
            mountError = "the volume was never initialised" +
                (initError?.let { " -- $it" } ?: "")
            return false
        }
        mounted = try {
            extNativeMount()
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        if (!mounted) {
            mountError = "the native ext driver refused the volume" + describeLastError()
        }
        // Caches are cleared whether or not the native mount succeeded.
        openFiles.clear()
        clearCaches()
        return mounted
    }

    /**
     * Used when the device is gone: native references are cleared instead of closed, then all
     * state is reset so a later initDevice() starts fresh.
     */
    fun releaseAll() {
        for (file in openFiles.values) {
            if (file.fileReference != 0L) {
                try {
                    extNativeClearFileReference(file.fileReference)
                } catch (t: Throwable) {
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

    /**
     * A throw from the native formatter becomes a RetryException; failures before and after that
     * call are reported through formatError and a false result.
     */
    @Throws(RetryException::class)
    fun format(fileSystemType: FileSystemType, clusterSize: Int,
               volumeName: String, progressListener: CommonUtils4): Boolean {
        formatError = null
        lastError = null
        if (!isDeviceAvailable()) {
            val msg = "the device was no longer available"
            formatError = msg
            releaseAll()
            return false
        }
        // For example "  Backup Drive 2024  " becomes "Backup Drive 202", which is 16 characters.
        val label: String = volumeName.trim().take(16)
        val fsType = when (fileSystemType) {
            FileSystemType.EXT2 -> 0
            FileSystemType.EXT3 -> 1
            FileSystemType.EXT4 -> 2
            else -> {
                formatError = "$fileSystemType is not an ext filesystem"
                return false
            }
        }
        // A mounted volume is unmounted, closing its open files, before it is overwritten.
        if (mounted) {
            unmount()
        }

        // One MiB expressed in sectors, with a floor of 1. A 512-byte block gives 2048 sectors and
        // 4096 gives 256; a block larger than 1 MiB gives 0, which is raised to 1.
        val oneMib = (1L shl 20) / device!!.blockSize
        val oneMibSectors = if (oneMib < 1) 1L else oneMib
        // Capped at the device's block count: a 100-block device clears 100 sectors at both ends,
        // and the tail offset (100 − 100) × blockSize is 0, so the same region is cleared twice.
        val tailSectors = minOf(oneMibSectors, device!!.blockCount).toInt()
        // clearSectors() takes its offset in bytes, so the tail offset below is multiplied by
        // blockSize.
        clearSectors(0, tailSectors)
        clearSectors((device!!.blockCount - tailSectors) * device!!.blockSize, tailSectors)
        // Snapshot taken before the native call, so that a reset() during it can be detected.
        val generation = formatGeneration.get()
        formatProgressListener = progressListener
        formatting = true
        // The finally block clears the listener and the formatting flag on success and on a throw
        // alike.
        val formatted = try {
            extNativeFormat(label, fsType, clusterSize)
        } catch (t: Throwable) {
            throw RetryException()
        } finally {
            formatProgressListener = null
            formatting = false
        }
        // reset() has dropped the device and the caches in the meantime, so re-initialising here
        // would be wrong.
        if (generation != formatGeneration.get()) {
            formatError = "the format was cancelled while the native call was running"
            return false
        }
        // Re-initialise and drop caches so a later mount() reads the freshly written filesystem.
        mounted = false
        // Both flags are cleared before initDevice() so it re-runs native init on the new
        // filesystem; its result does not change the value returned here.
        initialized = false
        device?.let { initDevice(it) }
        if (!formatted) {
            formatError = "the native ext formatter refused the volume" + describeLastError()
        }
        return formatted
    }

    @Keep
    @JvmStatic
    fun clearSectors(dataOffset: Long, sectorCount: Int): Int {
        if (!isDeviceAvailable()) return -1
        return try {
            val dev = device ?: return -1
            val blockSize = dev.blockSize
            val chunkSectors = (512 * 1024) / blockSize
            val zeros = ByteArray(minOf(512 * 1024, sectorCount * blockSize))
            var offset = dataOffset
            var remaining = sectorCount
            var written = 0
            while (remaining > 0) {
                val sectors = minOf(chunkSectors, remaining)
                val len = sectors * blockSize
                val r = dev.writeDataForJava(offset, zeros, 0, len, false)
                if (r < 0) return r
                written += r
                remaining -= sectors
                offset += len.toLong()
            }
            written
        } catch (t: Throwable) {
            // The throwable is passed to CrashReporter only when the device has become
            // unavailable; either way the result is -1.
            if (!isDeviceAvailable()) CrashReporter.report(t)
            -1
        }
    }

    /**
     * Does nothing when the device is unavailable or the volume is not mounted. Each open native
     * handle is closed before the native umount. It also clears initialized, so mount() fails
     * until initDevice() is called again.
     */
    fun unmount() {
        if (!isDeviceAvailable() || !mounted) return
        for (file in openFiles.values) {
            if (file.fileReference != 0L) {
                try {
                    extNativeCloseFile(file.path, file.fileReference)
                } catch (t: Throwable) {
                    NativeErrors.onNativeFailure()
                    return
                }
            }
        }
        openFiles.clear()
        try {
            extNativeUmount()
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return
        }
        initialized = false
        mounted = false
        clearCaches()
    }

    /**
     * Reads exactly length bytes at a byte offset on the device and returns length, 0 for an empty
     * read, or -1 with lastError set. The check is done in Long: with a 1048576-byte device,
     * offset 1048000 and length 1024 sum to 1049024, which exceeds the size and gives -1. A short
     * read also returns -1.
     */
    @Keep
    @JvmStatic
    fun readData(offset: Long, buffer: ByteArray, length: Int): Int {
        if (!isDeviceAvailable()) return -1
        return try {
            val dev = device ?: return -1
            if (offset < 0 || length < 0 || length + offset > dev.size) {
                throw IOException("Invalid read: offset=$offset, length=$length, deviceSize=${dev.size}")
            } else if (length == 0) return 0
            val totalRead = dev.readDataForJava(offset, buffer, 0, length)
            if (totalRead != length) {
                throw IOException("Direct read failed: expected $length, got $totalRead")
            }
            totalRead
        } catch (t: Throwable) {
            lastError = t
            -1
        }
    }

    /**
     * Mirror of readData() for writes, with the same bounds check, the same empty case and the
     * same all-or-nothing result.
     */
    @Keep
    @JvmStatic
    fun writeData(offset: Long, buffer: ByteArray, length: Int): Int {
        if (!isDeviceAvailable()) return -1
        return try {
            val dev = device ?: return -1
            if (offset < 0 || length < 0 || length + offset > dev.size) {
                throw IOException("Invalid write: offset=$offset, length=$length, deviceSize=${dev.size}")
            } else if (length == 0) return 0
            val totalWritten = dev.writeDataForJava(offset, buffer, 0, length,false)
            if (totalWritten != length) {
                throw IOException("Direct write failed: expected $length, got $totalWritten")
            }
            totalWritten
        } catch (t: Throwable) {
            lastError = t
            -1
        }
    }

    // ------------------------------------------------------------------
    // Path / file helpers
    // ------------------------------------------------------------------

    val slashPattern = Regex("[\\\\/]+")

    /**
     * Produces one leading slash, single separators, '/' in place of backslashes, and no trailing
     * slash except for root. "a\\b//c/" becomes "/a/b/c"; "//x" becomes "///x" and then "/x";
     * "///" collapses to "/".
     */
    fun normalizePath(path: String): String {
        if (path.isEmpty() || path == "/") return "/"
        val withLeadingSlash = if (path[0] == '/' && !path.startsWith("//") && '\\' !in path) {
            path
        } else {
            "/" + path
        }
        val normalized = withLeadingSlash.replace(slashPattern, "/")
        return if (normalized.length > 1 && normalized.endsWith("/")) {
            normalized.dropLast(1)
        } else {
            normalized
        }
    }

    /**
     * Expects a normalised path: "/a/b" gives "/a", and "/a" gives "/" because its only slash is
     * at index 0.
     */
    fun parentPath(path: String): String {
        if (path == "/" || path.isEmpty()) return "/"
        val idx = path.lastIndexOf('/')
        return if (idx > 0) path.substring(0, idx) else "/"
    }

    /**
     * Each cache is locked on its own monitor, so the two clears are not atomic together.
     */
    fun clearCaches() {
        synchronized(dirCache) { dirCache.clear() }
        synchronized(entryTypeCache) { entryTypeCache.clear() }
    }

    fun recordEntryType(path: String, isDir: Boolean) {
        synchronized(entryTypeCache) { entryTypeCache[path] = isDir }
    }

    /**
     * Lookup order is: root, then a type-matching entryTypeCache hit, then an open file, then the
     * parent's cached listing, and only then the native driver. A cached listing is treated as
     * complete, so a missing child returns false without a native call. A type mismatch in
     * entryTypeCache falls through instead of answering false. A native throw yields false.
     */
    fun exists(path: String, isDir: Boolean): Boolean {
        val p = normalizePath(path)
        if (p == "/") return true

        synchronized(entryTypeCache) {
            entryTypeCache[p]?.let { if (it == isDir) return true }
        }

        if (!isDir && openFiles.containsKey(p)) return true

        val parent = parentPath(p)
        synchronized(dirCache) {
            dirCache[parent]?.let { entries ->
                val e = entries[p]
                val found = e != null && e.isDir == isDir
                if (found) recordEntryType(p, isDir)
                return found
            }
        }

        if (!isDeviceAvailable() || !ensureMounted()) return false
        return try {
            val found = extNativeIsExist(p, isDir)
            if (found) recordEntryType(p, isDir)
            found
        } catch (t: Throwable) {
            false
        }
    }

    // ------------------------------------------------------------------
    // File operations
    // ------------------------------------------------------------------

    @Throws(IOException::class)
    fun readFile(file: ExtFile, buffer: ByteArray, offset: Long, length: Int): Int {
        // Returns -1 when the volume is not mounted or the file has no reference, 0 when the
        // native call throws, and otherwise the native result.
        if (!isDeviceAvailable() || !ensureMounted()) return -1
        if (!openFiles.containsKey(file.path)) {
            file.reopen()
        }
        if (file.fileReference == 0L) return -1
        return try {
            extNativeReadFromFile(buffer, file.path, offset, length, file.fileReference)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            0
        }
    }

    /**
     * After a positive write the size grows in three places: the caller's file, the openFiles
     * entry and the cached listing entry. For example, offset 4096 with 1000 bytes written raises
     * a size of 3000 to 5096; a size that is already larger is left unchanged.
     */
    @Throws(IOException::class)
    fun writeFile(file: ExtFile, buffer: ByteArray, offset: Long, length: Int): Int {
        if (!isDeviceAvailable() || !ensureMounted()) return -1
        if (!openFiles.containsKey(file.path)) {
            file.reopen()
        }
        if (file.fileReference == 0L) return -1
        val written = try {
            extNativeWriteToFile(buffer, file.path, offset, length, file.fileReference)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return 0
        }
        if (written > 0) {
            val newEnd = offset + written
            val key = file.path
            if (newEnd > file.fileSize) file.fileSize = newEnd
            openFiles[key]?.let { of -> if (newEnd > of.fileSize) of.fileSize = newEnd }
            val parent = parentPath(key)
            synchronized(dirCache) {
                dirCache[parent]?.let { entries ->
                    entries[key]?.let { e -> if (newEnd > e.fileSize) e.fileSize = newEnd }
                }
            }
        }
        return written
    }

    /**
     * Returns true with no native call when the path is already open. The new handle is registered
     * in openFiles, and a copy goes into the parent listing so that the cached entry is a
     * different object from the open one.
     */
    fun createFile(size: Long, path: String): Boolean {
        if (!isDeviceAvailable() || !ensureMounted()) return false
        val p = normalizePath(path)
        if (openFiles.containsKey(p)) return true
        val fileRef = try {
            extNativeCreateFile(p, size)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        if (fileRef == 0L) return false
        recordEntryType(p, false)
        val file = ExtFile(p.substringAfterLast('/'), false, p, size, 0, fileRef)
        openFiles[p] = file
        cacheInDirectory(file.copy(), p)
        return true
    }

    /**
     * The cached entry's modification time is taken from the local clock, not read back from the
     * driver.
     */
    fun createDirectory(path: String): Boolean {
        if (!isDeviceAvailable() || !ensureMounted()) return false
        val p = normalizePath(path)
        val ok = try {
            extNativeCreateDir(p)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        if (ok) {
            recordEntryType(p, true)
            cacheInDirectory(ExtFile(p.substringAfterLast('/'), true, p, 0L, System.currentTimeMillis(), 0L), p)
        }
        return ok
    }

    /**
     * Returns a copy of an already open entry. Otherwise the file is opened, stat'ed and closed at
     * once, so the result is detached: its fileReference is 0 when the close succeeds, and it is
     * never added to openFiles. The stat fields stay 0 if the volume stops being mounted in
     * between.
     */
    fun openFile(path: String): ExtFile? {
        if (!isDeviceAvailable() || !ensureMounted()) return null
        val p = normalizePath(path)
        openFiles[p]?.let { return it.copy() }
        val fileRef = try {
            extNativeOpenFile(p)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return null
        }
        if (fileRef == 0L) return null
        val stat = longArrayOf(0L, 0L) // [size, lastModified]
        if (isDeviceAvailable() && ensureMounted()) {
            try {
                extNativeGetFileStat(stat, p)
            } catch (t: Throwable) {
                NativeErrors.onNativeFailure()
                runCatching { extNativeCloseFile(p, fileRef) }
                return null
            }
        }
        val ef = ExtFile(p.substringAfterLast('/'), false, p, stat[0], stat[1], fileRef)
        try {
            extNativeCloseFile(p, fileRef)
            ef.fileReference = 0L
        } catch (t: Throwable) {
            // the reference stays set when closing fails
        }
        recordEntryType(p, false)
        return ef
    }

    /**
     * Same lookup as openFile(), except that the native handle stays open and the shared instance
     * is stored in openFiles and returned, so later readFile/writeFile calls use this handle.
     */
    fun lookupFile(path: String): ExtFile? {
        if (!isDeviceAvailable() || !ensureMounted()) return null
        val p = normalizePath(path)
        openFiles[p]?.let { f -> return f }
        val fileRef = try {
            extNativeOpenFile(p)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return null
        }
        if (fileRef == 0L) return null
        val stat = longArrayOf(0L, 0L)
        if (isDeviceAvailable() && ensureMounted()) {
            try {
                extNativeGetFileStat(stat, p)
            } catch (t: Throwable) {
                NativeErrors.onNativeFailure()
                runCatching { extNativeCloseFile(p, fileRef) }
                return null
            }
        }
        val ef = ExtFile(p.substringAfterLast('/'), false, p, stat[0], stat[1], fileRef)
        openFiles[p] = ef
        recordEntryType(p, false)
        return ef
    }

    /**
     * The callback runs first; a true result, or an unmounted volume, returns false without
     * deleting.
     */
    @Throws(IOException::class)
    fun delete(path: String, isDir: Boolean, deleteDir: () -> Boolean): Boolean {
        val mounted2 =
            (!deleteDir() && isDeviceAvailable() && ensureMounted())
        if (!mounted2) return false
        val p = normalizePath(path)

        // File branch: any open entry is closed before the native delete, and the caches are
        // updated only when that delete succeeds.
        if (!isDir) {
            openFiles[p]?.close()
            val ok = try {
                extNativeDeleteFile(p)
            } catch (t: Throwable) {
                NativeErrors.onNativeFailure()
                return false
            }
            if (ok) {
                synchronized(entryTypeCache) { entryTypeCache.remove(p) }
                removeFromDirectoryCache(p)
                openFiles.remove(p)
            }
            return ok
        }

        // The separator keeps siblings out of the match: "/a" matches "/a/x" but not "/ab".
        val sep = if (p == "/") "/" else "$p/"
        openFiles.keys.filter { it == p || it.startsWith(sep) }.forEach { k -> openFiles[k]?.close() }
        val ok = try {
            extNativeDeleteDir(p)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        if (ok) {
            // Deleting a directory invalidates every listing and type under it, so both caches are
            // dropped wholesale.
            clearCaches()
            openFiles.keys.filter { it == p || it.startsWith(sep) }.forEach { openFiles.remove(it) }
        }
        return ok
    }

    /**
     * Caches are touched only after the native rename succeeds.
     */
    fun rename(oldPath: String, newPath: String): Boolean {
        if (!isDeviceAvailable() || !ensureMounted()) return false
        val o = normalizePath(oldPath)
        val n = normalizePath(newPath)
        val ok = try {
            extNativeRename(o, n)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return false
        }
        if (!ok) return false

        val cachedWasDir: Boolean? = run {
            synchronized(entryTypeCache) { entryTypeCache[o] }
        }
        val cached = openFiles.remove(o)
        // When the type is not cached, a path that was not open is treated as a directory, which
        // takes the path below that clears every cache.
        val wasDir = cachedWasDir ?: (cached == null)

        removeFromDirectoryCache(o)
        synchronized(dirCache) { dirCache.remove(o) }
        synchronized(entryTypeCache) { entryTypeCache.remove(o) }

        if (wasDir) {
            clearCaches()

            val oldPrefix = "$o/"
            val newPrefix = "$n/"
            // Open descendants are re-keyed under the new prefix: renaming "/a" to "/b" moves
            // "/a/x" to "/b/x" and updates the entry's path.
            openFiles.keys.filter { it.startsWith(oldPrefix) }.forEach { oldK ->
                openFiles.remove(oldK)?.let { f ->
                    val renamedD = newPrefix + oldK.substring(oldPrefix.length)
                    f.setPath(renamedD)
                    openFiles[renamedD] = f
                }
            }
        }

        // A renamed open file is copied into the new parent's listing, and only when that parent
        // listing is already cached.
        if (cached != null) {
            recordEntryType(n, false)
            val newEntry = cached.copy().apply { this.setPath(n) }
            cacheInDirectory(newEntry, n)
        } else if (!wasDir) {
            val np = normalizePath(newPath)
            synchronized(dirCache) {
                dirCache.remove(parentPath(np))
                dirCache.remove(np)
            }
            synchronized(entryTypeCache) { entryTypeCache.remove(np) }
            recordEntryType(n, false)
        }

        if (cached != null) {
            cached.setPath(n)
            openFiles[n] = cached
        }
        return true
    }

    // ------------------------------------------------------------------
    // List
    // ------------------------------------------------------------------

    fun listDirectory(dir: String): ArrayList<ExtFile>? {
        // A cache hit returns copies. An unmounted volume or a negative count gives an empty list,
        // and a native throw gives null. Each raw entry gets its full path and has its type
        // recorded.
        val path = normalizePath(dir)

        synchronized(dirCache) {
            dirCache[path]?.let { cached ->
                return ArrayList<ExtFile>(cached.size).apply {
                    cached.values.forEach { add(it.copy()) }
                }
            }
        }

        if (!isDeviceAvailable() || !ensureMounted()) return ArrayList<ExtFile>()

        val raw = ArrayList<ExtFile>()
        val count = try {
            extNativeListDir(raw, path)
        } catch (t: Throwable) {
            NativeErrors.onNativeFailure()
            return null
        }
        if (count < 0) return ArrayList()
        recordEntryType(path, true)

        val files = ArrayList<ExtFile>(raw.size)
        val sep = if (path == "/") "/" else "$path/"
        for (f in raw) {
            val fp = sep + f.fileName
            f.setPath(fp)
            files.add(f)
            recordEntryType(fp, f.isDir)
        }

        // Only cache listings with at most maxDirEntries entries.
        if (count in 1..maxDirEntries) {
            synchronized(dirCache) {
                // Sized so a 0.75 load factor holds every entry without rehashing: 300 entries
                // give an initial capacity of 401.
                val map = LinkedHashMap<String, ExtFile>((count / 0.75f).toInt() + 1)
                for (f in files) map[f.path] = f
                dirCache[path] = map
            }
        }

        // Callers receive copies, so changing them cannot alter the cached entries.
        return ArrayList<ExtFile>(files.size).apply { files.forEach { add(it.copy()) } }
    }

    // ------------------------------------------------------------------
    // Meta
    // ------------------------------------------------------------------

    @Keep
    @JvmStatic
    fun getBlockSize(): Int = device?.blockSize ?: -1

    @Keep
    @JvmStatic
    fun getSectorCount(): Long = device?.blockCount ?: -1

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    fun reset() {
        // Incrementing the generation makes an in-flight format() return false. Everything else is
        // dropped without native calls.
        formatGeneration.incrementAndGet()
        device = null
        initialized = false
        mounted = false
        openFiles.clear()
        clearCaches()
    }

    /**
     * Directory listings keyed by directory path, kept in a bounded LRU map.
     */
    val dirCache = BoundedLruMap<String, LinkedHashMap<String, ExtFile>>(dirCacheSize, 0.75f, true, 0)

    @JvmStatic
    inline fun ensureMounted(): Boolean {
        // Attempts mount() only when already initialised; it never initialises.
        if (!initialized || !mounted) {
            if (initialized) mount()
        }
        return mounted && initialized
    }

    /**
     * Removes path from its parent's cached listing only; a listing cached for path itself is left
     * in place.
     */
    fun removeFromDirectoryCache(path: String) {
        val parent = parentPath(path)
        synchronized(dirCache) {
            dirCache[parent]?.remove(path)
        }
    }

    /**
     * An existing entry is never replaced. A listing that is already full is evicted so that the
     * next listing reloads it whole, instead of keeping a partial copy.
     */
    fun cacheInDirectory(file: ExtFile, path: String) {
        val parent = parentPath(path)
        synchronized(dirCache) {
            val map = dirCache[parent] ?: return // only keep an already cached directory's children in sync
            if (path in map) return
            if (map.size < maxDirEntries) {
                map[path] = file
            } else {
                dirCache.remove(parent)
            }
        }
    }

    @Keep
    @JvmStatic
    fun updateFormatProgress(percent: Float) {
        formatProgressListener?.let { c ->
            c.setProgress((percent / 100.0f).coerceIn(0.0f, 1.0f))
        }
    }

    @Keep
    @JvmStatic
    fun printMemory(tag: String?) {
        if (!isDeviceAvailable()) return
        val native = Debug.getNativeHeapSize()
        val freeNative = Debug.getNativeHeapFreeSize()
    }
}
