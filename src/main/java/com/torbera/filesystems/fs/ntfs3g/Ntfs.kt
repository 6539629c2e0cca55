/*
 * Connects a BlockDevice to native NTFS code through external calls for mounting, formatting,
 * expanding, volume info, directories and files. Static @Keep methods give device-level access:
 * positional and cursor reads and writes, sector clearing and geometry. Calls must come in order:
 * setDevice initializes JNI with the device geometry, then mount or the lazy ensureMounted mounts
 * the volume. openFiles caches NtfsFile objects by normalized path, and cachedDirs remembers
 * directories known to exist; both are emptied by mount, unmount, reset and setDevice. Most public
 * operations first check that the device is open; if it is not, they reset all state and return a
 * failure value.
 */
package com.torbera.filesystems.fs.ntfs3g

import android.os.Debug
import androidx.annotation.Keep
import blockdevice.BlockDevice
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

object Ntfs {
    /**
     * Keyed by normalized path. Holds each file handed out by openFile or createFile, so a repeat
     * open reuses the same native reference until closeFile, deleteFile, rename or a reset changes
     * the entry.
     */
    private val openFiles: MutableMap<String, NtfsFile> = ConcurrentHashMap()
    /**
     * Directories known to exist, consulted by existsAsType. It is filled by listDir, createDir
     * and the parent paths of created or opened files, and cleared once it reaches 500 entries or
     * after a rename.
     */
    private val cachedDirs: MutableSet<String> = LinkedHashSet(250)
    private var device: BlockDevice? = null
    /**
     * Set only by ntfsNativeInitJni in setDevice. mount refuses to run without it, and unmount
     * clears it, so remounting after unmount needs another setDevice.
     */
    private var jniInitialized = false
    private var mounted = false

    fun mount(): Boolean {
        // A closed or missing device wipes all state before failing, so a later setDevice starts
        // fresh.
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (mounted) return true
        if (!jniInitialized) return false
        mounted = ntfsNativeMount()
        // Caches are dropped after each native mount attempt, so no entry from an earlier mount
        // survives.
        openFiles.clear()
        cachedDirs.clear()
        return mounted
    }

    fun unmount() {
        if (!isDeviceOpen) return
        if (mounted) {
            // Each cached file with a nonzero reference is closed natively before the volume is
            // unmounted.
            for (nfFile in openFiles.values) {
                if (nfFile.fileReference != 0L) {
                    ntfsNativeCloseFile(nfFile.getPath(), nfFile.fileReference)
                }
            }
            openFiles.clear()
            ntfsNativeUnmount()
            jniInitialized = false
            mounted = false
            cachedDirs.clear()
        }
    }

    fun reset() {
        // Unlike unmount, this releases references through ntfsNativeClearFileReference, never
        // calls the native unmount, and also drops the device.
        for (file in openFiles.values) {
            if (file.fileReference != 0L) {
                ntfsNativeClearFileReference(file.fileReference)
            }
        }
        openFiles.clear()
        device = null
        jniInitialized = false
        mounted = false
        cachedDirs.clear()
    }

    val isDeviceOpen: Boolean
        get() {
            // False both when no device is set and when the device reports closed.
            return device?.isClosed() == false
        }

    fun ensureMounted(): Boolean {
        // Mounts lazily only when JNI is initialized; without it the result stays false until
        // setDevice succeeds.
        if (!jniInitialized || !mounted) {
            if (jniInitialized) {
                mount()
            }
        }
        return mounted && jniInitialized
    }

    /**
     * Writes zeros over sectorCount blocks starting at byte offset dataOffset, in writes of at
     * most 1 MiB that reuse one zero-filled buffer. With 512-byte blocks, 16384 sectors become 8
     * writes of 2048 blocks each. Returns the total bytes written, the first negative device
     * result, or -1 on an exception or a closed device.
     */
    @JvmStatic
    @Keep
    fun clearSectors(dataOffset: Long, sectorCount: Int): Int {
        var dataOffset = dataOffset
        var sectorCount = sectorCount
        if (!isDeviceOpen) return -1
        return try {
            val device = device ?: return -1
            val blockSize = device.blockSize()
            val maxChunk = 1024 * 1024
            val maxBlocksPerWrite = maxChunk / blockSize
            val chunkSize = (sectorCount * blockSize).coerceAtMost(maxChunk) // Ограничиваем
            val buffer = ByteArray(chunkSize)
            var totalWritten = 0
            while (sectorCount > 0) {
                val blocks = sectorCount.coerceAtMost(maxBlocksPerWrite)
                val bytes = blocks * blockSize
                val written = device.write(bytes, dataOffset, buffer)
                if (written < 0) return written
                totalWritten += written
                sectorCount -= blocks
                dataOffset += bytes
            }
            totalWritten
        } catch (e: Exception) {
            -1
        }
    }

    fun expandVolume(): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        var result = false
        // Up to three native expansion attempts, stopping at the first success.
        for (attempt in 0 until 3) {
            result = ntfsNativeExpand()
            if (result) break
        }
        // After expanding, the volume is unmounted and JNI is reinitialized through setDevice, so
        // the volume stays unmounted until the next ensureMounted call.
        unmount()
        jniInitialized = false
        device?.let { setDevice(it) }
        return result
    }

    /**
     * Cursor shared by the static read, write and seek methods. It is separate from any per-file
     * offset, and neither reset nor setDevice clears it.
     */
    private var position = 0L
    fun formatVolume(label: String): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        // The label is trimmed and cut to 32 characters; a blank label becomes the default.
        val cleanedLabel = label.trim().take(32).ifEmpty { "USB Device" }
        unmount()
        var result = false
        // Zeroes the first 16384 sectors, and below the last 16384 sectors, of the device before
        // formatting; with 512-byte blocks that is 8 MiB at each end.
        clearSectors(0, 16384)
        device?.let {
            clearSectors((it.sectorCount() - 16384) * it.blockSize(), 16384)
        }
        // A quick format is tried first, and a full format only if it fails.
        if (ntfsNativeFormat(cleanedLabel, true)) {
            result = true
        } else {
            if (ntfsNativeFormat(cleanedLabel, false)) {
                result = true
            }
        }
        // Whatever the outcome, state is cleared and JNI is reinitialized on the same device, so
        // the volume must be mounted again.
        mounted = false
        jniInitialized = false
        device?.let { setDevice(it) }

        return result
    }

    fun getVolumeSize(): Long {
        if (!isDeviceOpen) {
            reset()
            return 0
        }
        return if (ensureMounted()) ntfsNativeVolumeSize() else 0
    }

    fun getAvailableSpace(): Long {
        if (!isDeviceOpen) {
            reset()
            return 0
        }
        return if (ensureMounted()) ntfsNativeAvailableSpace() else 0
    }

    fun existsAsType(path: String, isDir: Boolean): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        var normalizedPath = normalizePath(path)
        // Cached hits answer without native calls: directories come from cachedDirs, files from
        // openFiles.
        if (isDir && cachedDirs.contains(normalizedPath) || !isDir && openFiles.containsKey(normalizedPath)) {
            return true
        }
        if (normalizedPath == "/") return true
        // The parent of '/a/b' is '/a'; for '/a' the text before the last slash is empty, which
        // becomes '/'.
        val parentPath = normalizedPath.substringBeforeLast("/", normalizedPath).ifEmpty { "/" }
        val children = listDir(parentPath)
        // Matching ignores case, and a directory that is found gets cached for later calls.
        val targetFile = children.find { it.getPath().equals(normalizedPath, ignoreCase = true) }
        if (targetFile != null) {
            if (targetFile.isDir()) cachedDirs.add(normalizedPath)
            // True only when the kind of the found entry matches the requested kind.
            return if (isDir && targetFile.isDir()) true else !isDir && !targetFile.isDir()
        }
        return false
    }

    /**
     * Prefixes a slash, collapses runs of slashes or backslashes into one slash, and drops a
     * trailing slash except for root. For example, 'a//b\c/' becomes '/a/b/c', and an empty path
     * becomes '/'.
     */
    fun normalizePath(path: String): String {
        val withLeadingSlash = "/$path"
        val cleaned = withLeadingSlash.replace(Regex("\\\\+|/+"), "/")
        return if (cleaned != "/" && cleaned.endsWith("/")) {
            cleaned.dropLast(1)
        } else {
            cleaned
        }
    }

    fun closeFile(file: NtfsFile): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        // When the volume cannot be mounted, the file counts as closed without any native call.
        if (!ensureMounted()) return true
        ntfsNativeCloseFile(file.getPath(), file.fileReference)
        // Removed under its current path, so a file moved by rename is found under its new key.
        openFiles.remove(file.getPath())
        return true
    }

    fun createDir(path: String): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        val normalizedPath = normalizePath(path)
        val success = ntfsNativeCreateDir(normalizedPath)
        if (success) {
            rememberDirectory(normalizedPath)
        }
        return success
    }

    fun createFile(path: String, size: Long): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        val normalizedPath = normalizePath(path)
        // An already cached path counts as success without creating anything, whatever size is
        // asked for.
        if (!openFiles.containsKey(normalizedPath)) {
            val fileRef = ntfsNativeCreateFile(normalizedPath, size)
            if (fileRef == 0L) return false
            val fileName = normalizedPath.substringAfterLast("/")
            openFiles[normalizedPath] = NtfsFile(fileName, false, normalizedPath, size, 0, fileRef)
            val lastSlash = normalizedPath.lastIndexOf("/")
            // lastSlash above 1 means the parent is not root: '/a/f' caches '/a', while '/f'
            // caches nothing.
            if (lastSlash > 1) {
                rememberDirectory(normalizedPath.take(lastSlash))
            }
        }
        return true
    }

    fun deleteFile(path: String): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        val normalizedPath = normalizePath(path)
        val success = ntfsNativeDeleteFile(normalizedPath)
        if (success) {
            openFiles.remove(normalizedPath)
        }
        return success
    }

    @JvmStatic
    @Keep
    fun getBlockSize(): Int {
        return device?.blockSize() ?: -1
    }

    @JvmStatic
    @Keep
    fun getSectorCount(): Long {
        return device?.sectorCount() ?: -1
    }

    fun getVolumeName(): String {
        if (!isDeviceOpen) {
            reset()
            return ""
        }
        if (!ensureMounted()) return ""
        // The native call fills up to 255 bytes and returns the UTF-8 length; a zero or negative
        // length, or an empty name, falls back to the default label.
        val buffer = ByteArray(255)
        val length = ntfsNativeGetVolumeName(buffer)
        return if (length > 0) {
            val name = String(buffer, 0, length, Charsets.UTF_8)
            if (name.isNotEmpty()) name else "USB Drive"
        } else {
            "USB Drive"
        }
    }

    fun listDir(path: String): ArrayList<NtfsFile> {
        val files = ArrayList<NtfsFile>()
        if (!isDeviceOpen) {
            reset()
            return files
        }
        if (!ensureMounted()) return files
        val normalizedPath = normalizePath(path)
        val rawFiles = ArrayList<NtfsFile>()
        // A negative result leaves the list empty. On success, each entry's path is rebuilt from
        // the listed directory plus its file name, and the directory is remembered.
        val result = ntfsNativeListDir(rawFiles, normalizedPath)
        if (result >= 0) {
            rememberDirectory(normalizedPath)
            for (file in rawFiles) {
                file.setPath(normalizePath("$normalizedPath/${file.fileName}"))
                files.add(file)
            }
        }
        return files
    }

    fun openFile(path: String): NtfsFile? {
        if (!isDeviceOpen) {
            reset()
            return null
        }
        if (!ensureMounted()) return null
        val normalizedPath = normalizePath(path)
        var file = openFiles[normalizedPath]
        // A cached entry is returned as it is, without fresh stats.
        if (file != null) return file
        val fileRef = ntfsNativeOpenFile(normalizedPath)
        if (fileRef == 0L) return null
        // If the stat call is skipped, all three values stay 0, so the entry is built as a
        // non-directory; stat[2] equal to 1 marks a directory.
        val stat = LongArray(3)
        if (isDeviceOpen && ensureMounted()) {
            ntfsNativeGetFileStat(stat, normalizedPath)
        }
        val fileName = normalizedPath.substringAfterLast("/")
        file = NtfsFile(fileName, stat[2].toInt() == 1, normalizedPath, stat[0], stat[1], fileRef)
        openFiles[normalizedPath] = file
        val lastSlash = normalizedPath.lastIndexOf("/")
        if (lastSlash > 1) {
            rememberDirectory(normalizedPath.take(lastSlash))
        }
        return file
    }

    @Throws(IOException::class)
    fun readFile(file: NtfsFile, buffer: ByteArray, offset: Long): Int {
        if (!isDeviceOpen) {
            reset()
            return -1
        }
        if (!ensureMounted()) return -1
        // A file missing from the cache is reopened first. The read runs only with a nonzero
        // reference and always asks for buffer.size bytes at offset.
        if (!openFiles.containsKey(file.getPath())) file.reopen()
        return if (file.fileReference != 0L) {
            ntfsNativeReadFromFile(buffer, file.getPath(), offset, buffer.size, file.fileReference)
        } else {
            -1
        }
    }

    fun rename(oldPath: String, newPath: String): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        val normalizedOldPath = normalizePath(oldPath).trim()
        val normalizedNewPath = normalizePath(newPath).trim()
        val success = ntfsNativeRename(normalizedOldPath, normalizedNewPath)
        if (success) {
            // Keys are copied before the loop so entries can be removed and reinserted. The old
            // path and everything under it move: with '/a' renamed to '/b', '/a/x' becomes '/b/x',
            // while '/ab' is untouched.
            for (key in openFiles.keys.toList()) {
                if (key == normalizedOldPath || key.startsWith("$normalizedOldPath/")) {
                    val movedFile = openFiles.remove(key) ?: continue
                    val movedPath = normalizedNewPath + key.substring(normalizedOldPath.length)
                    movedFile.setPath(movedPath)
                    openFiles[movedPath] = movedFile
                }
            }
            // The directory cache is emptied because cached directories under the old path no
            // longer exist there.
            cachedDirs.clear()
        }
        return success
    }

    fun setVolumeName(name: String): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        // Same cleanup as the label in formatVolume: trimmed, at most 32 characters, and a blank
        // name becomes the default.
        val cleanedName = name.trim().take(32).ifEmpty { "USB Device" }
        return ntfsNativeSetVolumeName(cleanedName.trim())
    }

    @Throws(IOException::class)
    fun writeFile(file: NtfsFile, buffer: ByteArray, offset: Long): Int {
        if (!isDeviceOpen) {
            reset()
            return -1
        }
        if (!ensureMounted()) return -1
        // Mirrors readFile: it reopens an uncached file, then writes buffer.size bytes at offset
        // only with a nonzero reference, else returns -1.
        if (!openFiles.containsKey(file.getPath())) file.reopen()
        return if (file.fileReference != 0L) {
            ntfsNativeWriteToFile(buffer, file.getPath(), offset, buffer.size, file.fileReference)
        } else {
            -1
        }
    }

    fun rememberDirectory(path: String) {
        // The cache is bounded by emptying it completely once it holds 500 paths, not by evicting
        // single entries.
        if (cachedDirs.size >= 500) cachedDirs.clear()
        val normalizedPath = normalizePath(path)
        if (!cachedDirs.contains(normalizedPath)) {
            cachedDirs.add(normalizedPath)
        }
    }

    fun setDevice(device: BlockDevice): Boolean {
        // A mounted volume is unmounted before the device is swapped, so its open files are closed
        // against the old device.
        if (mounted) unmount()
        this.device = device
        if (!isDeviceOpen) {
            reset()
            return false
        }
        mounted = false
        // Passes the device geometry to native code; the volume stays unmounted until mount or
        // ensureMounted runs.
        jniInitialized = ntfsNativeInitJni(getBlockSize(), getSectorCount())
        openFiles.clear()
        cachedDirs.clear()
        return jniInitialized
    }

    /**
     * Reads exactly length bytes at an absolute device offset into buffer. A range past the device
     * end, a negative value or a short read all return -1; with a 1000-byte device, offset 900 and
     * length 200 fail. A length of 0 returns 0 without touching the device.
     */
    @JvmStatic
    @Keep
    fun pread(offset: Long, buffer: ByteArray, length: Int): Int {
        if (!isDeviceOpen) return -1
        return try {
            val device = device ?: return -1
            val deviceSize = device.getSize()
            if (offset < 0 || length < 0 || offset + length > deviceSize) {
                throw IOException("Invalid read: offset=$offset, length=$length, deviceSize=$deviceSize")
            }
            if (length == 0) return 0
            val bytesRead = device.read(length, offset, buffer)
            if (bytesRead != length) {
                throw IOException("Direct read failed: expected $length, got $bytesRead")
            }
            bytesRead
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Write counterpart of pread, with the same range checks and exact-length rule; it does not
     * move the shared position.
     */
    @JvmStatic
    @Keep
    fun pwrite(offset: Long, buffer: ByteArray, length: Int): Int {
        if (!isDeviceOpen) return -1
        return try {
            val device = device ?: return -1
            val deviceSize = device.getSize()
            if (offset < 0 || length < 0 || offset + length > deviceSize) {
                throw IOException("Invalid write: offset=$offset, length=$length, deviceSize=$deviceSize")
            }
            if (length == 0) return 0
            val bytesWritten = device.write(length, offset, buffer)
            if (bytesWritten != length) {
                throw IOException("Direct write failed: expected $length, got $bytesWritten")
            }
            bytesWritten
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Reads length bytes at the shared position through pread and advances position by the bytes
     * read; any failure returns -1 and leaves position unchanged.
     */
    @JvmStatic
    @Keep
    fun read(buffer: ByteArray, length: Int): Int {
        if (!isDeviceOpen) return -1
        return try {
            val device = device ?: return -1
            val deviceSize = device.getSize()
            val bsize = device.blockSize()
            if (position + length > deviceSize || bsize <= 0 || length < 0 || position < 0) {
                throw IOException("Invalid read: offset=$position, length=$length")
            }
            val bytesRead = pread(position, buffer, length)
            if (bytesRead < 0) {
                throw IOException("Read failed: $bytesRead")
            }
            position += bytesRead
            bytesRead
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * whence 0 sets position to offset, 1 adds offset, and 2 counts back from the device size, so
     * size 4096 and offset 512 give 3584. Any other whence keeps position. Nothing is clamped
     * here; read and write reject out-of-range positions later.
     */
    @JvmStatic
    @Keep
    fun seek(offset: Long, whence: Int): Long {
        position = when (whence) {
            SEEK_SET -> offset
            SEEK_CUR -> position + offset
            SEEK_END -> (device?.getSize() ?: 0L) - offset
            else -> position
        }
        return position
    }

    /**
     * Cursor counterpart of pwrite; position advances only when the write succeeds.
     */
    @JvmStatic
    @Keep
    fun write(buffer: ByteArray, length: Int): Int {
        if (!isDeviceOpen) {
            return -1
        }
        return try {
            val device = device ?: return -1
            val deviceSize = device.getSize()
            val bsize = device.blockSize()
            if (position + length > deviceSize || bsize <= 0 || length < 0 || position < 0) {
                throw IOException("Invalid write: offset=$position, length=$length")
            }
            val bytesWritten = pwrite(position, buffer, length)
            if (bytesWritten < 0) {
                throw IOException("Write failed: $bytesWritten")
            }
            position += bytesWritten
            bytesWritten
        } catch (e: Exception) {
            -1
        }
    }

    fun setFileLength(file: NtfsFile, newLength: Long): Boolean {
        if (!isDeviceOpen) {
            reset()
            return false
        }
        if (!ensureMounted()) return false
        // Same reopen and reference check as readFile before the native resize.
        if (!openFiles.containsKey(file.getPath())) file.reopen()
        return if (file.fileReference != 0L) {
            ntfsNativeSetFileLength(file.fileReference, file.getPath(), newLength)
        } else {
            false
        }
    }

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeInitJni(blockSize: Int, sectorCount: Long): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeMount(): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeUnmount(): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeFormat(label: String, quick: Boolean): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeExpand(): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeVolumeSize(): Long

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeAvailableSpace(): Long

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeSetVolumeName(name: String): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeListDir(files: MutableList<NtfsFile>, path: String): Int

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeOpenFile(path: String): Long

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeCreateFile(path: String, size: Long): Long

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeGetFileStat(stat: LongArray, path: String): Int

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeReadFromFile(buffer: ByteArray, path: String, offset: Long, length: Int, fileReference: Long): Int

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeWriteToFile(buffer: ByteArray, path: String, offset: Long, length: Int, fileReference: Long): Int

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeSetFileLength(fileReference: Long, path: String, size: Long): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeCloseFile(path: String, fileReference: Long): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeCreateDir(path: String): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeDeleteDir(path: String): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeDeleteFile(path: String): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeRename(oldPath: String, newPath: String): Boolean

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeClearFileReference(fileReference: Long)

    @JvmStatic
    @Synchronized
    @Keep
    private external fun ntfsNativeGetVolumeName(buffer: ByteArray): Int

    @JvmStatic
    @Keep
    fun printMemory(tag: String?) {
        if (!isDeviceOpen) {
            return
        }
        val heapSize = Debug.getNativeHeapSize()
        val heapFree = Debug.getNativeHeapFreeSize()
    }

    private const val SEEK_SET = 0
    private const val SEEK_CUR = 1
    private const val SEEK_END = 2
}
