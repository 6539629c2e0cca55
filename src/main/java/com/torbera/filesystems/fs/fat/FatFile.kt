/*
 * Models a file or directory reached through Fat as a handle with a name, size, modification time,
 * stored path, native reference and current offset. open and reopen fetch the reference with
 * Fat.openFile on the normalised path, and close releases it natively and drops the path from
 * Fat.openFiles; a non-zero reference means open. read and write move from currentOffset, while
 * pread and pwrite take an explicit offset, each on the IO dispatcher. setFileLength resizes
 * natively and copies the new size into this handle, the open-file entry and the cached directory
 * listing.
 */
package com.torbera.filesystems.fs.fat

import androidx.annotation.Keep
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FileHandle
import unnamed.NativeErrors
import unnamed.PathPatterns2
import unnamed.fileReadRetry
import unnamed.readFatFile
import unnamed.retryingFileWrite
import unnamed.writeFatFile

@Keep
class FatFile: FileHandle {
    override var fileName: String = ""
    override var isDir: Boolean = false
        public get
        public set
    override var fileSize: Long = 0
    override var fileReference: Long = 0
    override var currentOffset: Long = 0
    var dateModified: Long = 0
    /**
     * Stored without a forced leading slash; path adds one and collapses separator runs.
     */
    private var storedPath: String = ""

    @Keep
    constructor(name: String?, isDir: Boolean, path: String?, fileSize: Long, dateModified: Long, fileReference: Long) {
        // Null arguments keep the empty defaults; the four-argument constructor below sets no path
        // or reference, so such a handle starts closed.
        this.fileName = name ?: this.fileName
        this.isDir = isDir
        this.fileSize = fileSize
        this.dateModified = dateModified
        this.storedPath = path ?: this.storedPath
        this.fileReference = fileReference
    }
    @Keep
    constructor(name: String?, isDir: Boolean,fileSize: Long, dateModified: Long) {
        this.fileName = name ?: this.fileName
        this.isDir = isDir
        this.fileSize = fileSize
        this.dateModified = dateModified
    }

    private constructor()

    /**
     * Origin 0 is absolute, 1 relative to currentOffset and 2 counted back from fileSize; others
     * keep the offset. Clamped to 0..fileSize, e.g. with fileSize 50, seek(-20, 1) from 10 gives
     * 0.
     */
    override fun seek(offset: Long, seekOrigin: Int): Long {
        currentOffset = when (seekOrigin) {
            0 -> offset
            1 -> currentOffset + offset
            2 -> fileSize - offset
            else -> currentOffset
        }
        if (currentOffset < 0) currentOffset = 0
        if (currentOffset > fileSize) currentOffset = fileSize
        return currentOffset
    }

    // Absolute path with repeated separators collapsed.
    override val path: String
        get() =  PathPatterns2.mixedSeparatorRuns.replace("/" + storedPath, "/")

    /**
     * Changes only the text; an existing reference is kept until reopen.
     */
    fun setPath(path: String) {
        storedPath = path
    }

    val parentFile: FileHandle?
        get() {
            // Text-based: "x/y" gives a directory handle "x" with zero size, date and reference;
            // "y" or "/y" give null.
            if (storedPath.isEmpty()) return null
            val parentPath = storedPath.substringBeforeLast("/", "")
            if (parentPath.isEmpty()) return null
            return FatFile(parentPath,true, parentPath, 0, 0, 0)
        }

    /** Returns current position of read pointer. */
    fun tell(): Long {
        return currentOffset;
    }

    @Throws(IOException::class)
    override suspend fun open(): Boolean {
        return withContext(Dispatchers.IO) { reopen() }
    }

    override val isOpened: Boolean
        get() = fileReference != 0L

    override suspend fun read(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) { readFatFile(this@FatFile, buf) }
    }

    suspend fun write(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) { writeFatFile(this@FatFile, buf) }
    }


    fun copy(): FatFile {
        // Shares this handle's native reference and offset.
        val fileHandle = FatFile(fileName,isDir,storedPath,fileSize,dateModified,fileReference)
        fileHandle.currentOffset = currentOffset
        return fileHandle
    }

    @Throws(IOException::class)
    override suspend fun pread(fileOffset: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        // This class passes 1 as the first argument; the file offset is explicit, not
        // currentOffset.
        return withContext(Dispatchers.IO) { fileReadRetry(1, this@FatFile, length, offset, buffer, fileOffset) }
    }

    @Throws(IOException::class)
    override suspend fun pwrite(fileOffset: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        return withContext(Dispatchers.IO) { retryingFileWrite(1, this@FatFile, length, offset, buffer, fileOffset) }
    }

    /**
     * Closes any held reference keeping the offset, then opens path through Fat.openFile and takes
     * reference, path, name, size and directory flag from the result. A null result or any
     * throwable returns false with a reason stored; dateModified is unchanged.
     */
    @Throws(IOException::class)
    fun reopen(): Boolean {
        // Cleared so a reason from an earlier call is not reported for this one.
        lastReopenFailureReason = null
        if (fileReference != 0L) close(true)
        try {
            val f = Fat.openFile(path)
            if (f == null) {
                lastReopenFailureReason = "the path '$path' no longer resolves on the mounted volume"
                fileReference = 0L
                return false
            }
            fileReference = f.fileReference
            storedPath = f.storedPath
            fileName = f.fileName
            fileSize = f.fileSize
            isDir = f.isDir
            return true
        } catch (e: Throwable) {
            // Falls back to the class name for a null or blank message.
            lastReopenFailureReason = e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName
            e.printStackTrace()
            return false
        }
    }


    /**
     * Needs the device open and ready. If the path is missing from Fat.openFiles it reopens; a
     * zero reference afterwards or a native throw returns false.
     */
    override fun setFileLength(newLength: Long): Boolean {
        if (Fat.isDeviceOpen()) {
            if (Fat.isReady()) {
                if (!Fat.openFiles.containsKey(path))
                    reopen()
                if (fileReference == 0L) return false
                val retVal: Boolean
                try {
                    retVal = Fat.fatNativeSetFileLength(fileReference, newLength)
                } catch (e: Throwable) {
                    NativeErrors.onNativeFailure()
                    return false
                }
                if (retVal) {
                    val startFilePath = path
                    fileSize = newLength
                    run {
                        val fileInfo = Fat.openFiles[startFilePath]
                        if (fileInfo != null) fileInfo.fileSize = newLength
                    }
                    // The parent is found with the extension from Fat, then used as the outer key
                    // of the directory cache.
                    val startDirPath: String = with(Fat) { startFilePath.parentPath() }
                    // Synchronized on the shared cache; an uncached parent ends the block with
                    // nothing changed.
                    synchronized(Fat.dirCache) {
                        val innerMap = Fat.dirCache[startDirPath] as LinkedHashMap<String, *>? ?: return@synchronized
                        val startFileInfo = innerMap[startFilePath] as FatFile?
                        if (startFileInfo != null) startFileInfo.fileSize = newLength
                    }
                }
                return retVal
            }
        }
        return false
    }


    /**
     * Closed handles return at once. With the device not open, the whole device is released
     * without a native close; a throwing native close returns early and keeps reference and
     * offset.
     */
    override fun close(keepOffset: Boolean) {
        if (fileReference == 0L) return
        if (!Fat.isDeviceOpen()) {
            Fat.releaseDevice()
            fileReference = 0
        } else {
            if (Fat.isReady()) {
                try {
                    Fat.fatNativeCloseFile(fileReference)
                } catch (e: Throwable) {
                    NativeErrors.onNativeFailure()
                    return
                }
                Fat.openFiles.remove(path)
            }
            // Also reached when the device is open but not ready, dropping the reference with no
            // native call.
            fileReference = 0
        }
        if (!keepOffset) currentOffset = 0
    }

    companion object
}
