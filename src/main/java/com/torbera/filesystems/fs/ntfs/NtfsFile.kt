/*
 * Represents one file or directory on the mounted NTFS volume, holding its name, size, path,
 * cursor and the worker's file reference in mutable fields. A nonzero fileReference means the file
 * is open. open() runs reopen(), which resolves the path through Ntfs.lookupFile and copies the
 * fresh record in, and close() releases the reference through Ntfs.closeFile. Reads and writes run
 * helper functions on Dispatchers.IO, and setFileLength() resizes through the native controller
 * before updating the Ntfs caches.
 */
package com.torbera.filesystems.fs.ntfs

import androidx.annotation.Keep
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FileHandle
import unnamed.PathPatterns2
import unnamed.StringUtils3
import unnamed.fileReadRetry
import unnamed.readFromFile
import unnamed.retryingFileWrite
import unnamed.writeToFile

@Keep
class NtfsFile private constructor() : FileHandle() {
    @Keep
    constructor(
        name: String?, isDir: Boolean, path: String?, size: Long, dateModified: Long, fileReference: Long
    ) : this() {
        // A null name or path keeps the empty-string default.
        if (name != null) fileName = name
        this.isDir = isDir
        this.fileSize = size
        this.dateModified = dateModified
        if (path != null) storedPath = path
        this.fileReference = fileReference
    }

    /**
     * With no path and a zero reference, isOpened is false until reopen() succeeds.
     */
    @Keep
    constructor(name: String?, isDir: Boolean, size: Long, dateModified: Long) : this(
        name, isDir, null, size, dateModified, 0L
    )

    override var currentOffset: Long = 0L
    override var fileName: String = ""
    override var fileSize: Long = 0L
    override var isDir: Boolean = false
    private var storedPath: String = ""
    /**
     * close() treats -1 as a reference that only needs clearing, without calling Ntfs.closeFile.
     */
    override var fileReference: Long = 0L
    var dateModified: Long = 0L

    @Throws(IOException::class)
    override suspend fun open(): Boolean {
        return withContext(Dispatchers.IO) { reopen() }
    }

    @Throws(IOException::class)
    override suspend fun pread(fileOffset: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        return withContext(Dispatchers.IO) { fileReadRetry(2, this@NtfsFile, length, offset, buffer, fileOffset) }
    }

    @Throws(IOException::class)
    override suspend fun pwrite(fileOffset: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        return withContext(Dispatchers.IO) { retryingFileWrite(2, this@NtfsFile, length, offset, buffer, fileOffset) }
    }

    override suspend fun read(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) { readFromFile(this@NtfsFile, buf) }
    }

    suspend fun write(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) { writeToFile(this@NtfsFile, buf) }
    }

    // seekOrigin: 0 = from start, 1 = from current offset, 2 = back from the end
    override fun seek(offset: Long, seekOrigin: Int): Long {
        // Example with fileSize 100: seek(30, 2) gives 70, then seek(50, 1) gives 120, which is
        // clamped to 100. An unknown origin only clamps.
        if (seekOrigin == 0) {
            currentOffset = offset
        } else if (seekOrigin == 1) {
            currentOffset += offset
        } else if (seekOrigin == 2) {
            currentOffset = fileSize - offset
        }
        if (currentOffset < 0) currentOffset = 0
        if (currentOffset > fileSize) currentOffset = fileSize
        return currentOffset
    }

    fun tell(): Long = currentOffset

    override val isOpened: Boolean get() = fileReference != 0L

    override fun close(keepOffset: Boolean) {
        if (fileReference == 0L) return
        if (fileReference == -1L) {
            fileReference = 0L
            if (!keepOffset) currentOffset = 0L
            return
        }
        // On a failed close the reference stays set, so isOpened stays true.
        val closed = Ntfs.closeFile(this)
        if (closed) fileReference = 0L
        if (!keepOffset) currentOffset = 0L
    }

    override val path: String
        get() = PathPatterns2.repeatedSlashes.replace("/" + storedPath, "/")

    fun setPath(path: String) {
        this.storedPath = path
    }

    fun getParentFile(): FileHandle? {
        if (storedPath.isEmpty()) return null
        val parent = StringUtils3.substringBeforeLast(storedPath, "/", "")
        // The parent gets the whole parent path as its name, with isDir true and a zero reference,
        // so it is not open.
        return if (parent.isEmpty()) null else NtfsFile(parent, true, parent, 0L, 0L, 0L)
    }

    fun copy(): NtfsFile {
        // Passes the normalized path, not storedPath, and shares fileReference; closing one copy
        // clears only its own field.
        val copy = NtfsFile(fileName, isDir, path, fileSize, dateModified, fileReference)
        copy.currentOffset = currentOffset
        return copy
    }

    @Throws(IOException::class)
    fun reopen(): Boolean {
        lastReopenFailureReason = (null)
        // keepOffset true lets the cursor survive the reopen.
        if (fileReference != 0L) close(true)
        try {
            val fresh = Ntfs.lookupFile(path)
            if (fresh == null) {
                lastReopenFailureReason = ("the path '${path}' no longer resolves on the mounted volume")
                fileReference = 0L
                return false
            }
            // dateModified and currentOffset are not taken from the fresh record.
            fileReference = fresh.fileReference
            storedPath = fresh.storedPath
            fileName = fresh.fileName
            fileSize = fresh.fileSize
            isDir = fresh.isDir
            return true
        } catch (t: Throwable) {
            val msg = t.message
            // A missing or blank message falls back to the exception's simple class name.
            lastReopenFailureReason = (if (msg == null || StringUtils3.isBlank(msg)) t.javaClass.simpleName else msg)
            t.printStackTrace()
            return false
        }
    }

    override fun setFileLength(newLength: Long): Boolean {
        if (!Ntfs.isDeviceOpen()) return false
        if (!Ntfs.ensureWorker()) return false
        if (!Ntfs.ensureMounted()) return false
        val ntfs = Ntfs
        val handle = ntfs.openFiles
        // refreshFileRecord is tried for paths not in openFiles; the zero check below rejects a
        // file that still has no reference.
        if (!handle.containsKey(path)) ntfs.refreshFileRecord(this)
        if (fileReference == 0L) return false
        val worker = NtfsNativeController
        val res = worker.setFileLength(ntfs.workerFd, fileReference, path, newLength)
        // Sizes and caches change only after the native call succeeds.
        if (!res) return res
        val cachedPath = path
        fileSize = newLength
        Ntfs.openFiles[cachedPath]?.let { it.fileSize = newLength }
        val ntfs2 = Ntfs
        val cachedParent = ntfs2.parentPath(cachedPath)
        // dirCache is keyed by parent path, then by full path, and is updated under its own lock.
        synchronized(ntfs2.dirCache) {
            ntfs2.dirCache[cachedParent]?.get(cachedPath)?.let { it.fileSize = newLength }
        }
        return res
    }

    companion object
}
