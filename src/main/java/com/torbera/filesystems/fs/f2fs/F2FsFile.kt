/*
 * Represents one F2FS entry by path, size, modification time and a native reference, and does its
 * I/O through F2Fs.readFile and F2Fs.writeFile, keyed by the raw path. Every transfer is moved
 * onto Dispatchers.IO. pread and pwrite take explicit offsets, while read, write and seek work
 * from the shared currentOffset. Directory status lives in a private flag that setDir sets and
 * isDir reports.
 */
package com.torbera.filesystems.fs.f2fs

import androidx.annotation.Keep
import filesystem.AbstractFsFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

@Keep
class F2FsFile : AbstractFsFile {
    @Keep
    constructor(name: String?, isDir: Boolean, size: Long, dateModified: Long) {
        // A null name keeps the empty default.
        if (name != null) {
            this.fileName = name
        }
        setDir(isDir)
        fileSize = size
        this.dateModified = dateModified
    }

    @Keep
    constructor(name: String?, isDir: Boolean, path: String?, size: Long, dateModified: Long, fileReference: Long) {
        if (name != null) {
            fileName = name
        }
        setDir(isDir)
        fileSize = size
        this.dateModified = dateModified
        if (path != null) {
            rawPath = path
        }
        this.fileReference = fileReference
    }

    private constructor()

    var dateModified: Long = 0

    override var fileSize: Long = 0

    override var fileName: String = ""

    override var fileReference: Long = 0

    /**
     * Stored without a forced leading slash: getPath adds one, while reads and writes pass this
     * value to F2Fs unchanged.
     */
    private var rawPath = ""
    private var isDirectory = false

    override var currentOffset = 0L

    override fun getPath(): String {
        // Prefixes a slash and collapses each run of slashes or backslashes into one slash, e.g.
        // rawPath 'dir//sub\f' gives '/dir/sub/f'.
        return "/$rawPath".replace(Regex("\\\\+|/+"), "/")
    }
    fun getParentFile(): AbstractFsFile? {
        // Returns null for an empty path or one with no slash, e.g. 'a/b/c' gives a directory
        // 'a/b' while 'a' gives null; the parent gets size, date and reference 0.
        if (rawPath.isEmpty()) return null
        val newPath: String = rawPath.substringBeforeLast("/", "")
        if (newPath.isEmpty()) {
            return null
        }
        return F2FsFile(newPath, true, newPath, 0, 0, 0)
    }

    override fun isDir(): Boolean {return isDirectory}

    @Throws(IOException::class)
    suspend fun open(): Boolean {
        return withContext(Dispatchers.IO) {
            reopen()
        }
    }

    /**
     * Any nonzero reference counts as open.
     */
    val isOpened: Boolean
        get() = fileReference != 0L

    @Throws(IOException::class)
    fun reopen(): Boolean {
        if (fileReference != 0L) close()
        try {
            getPath()
            fileReference = 0L
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun setPath(s: String) {
        rawPath = s
    }

    fun setDir(isDir: Boolean) {
        isDirectory = isDir
    }

    override fun close() {
        // Only reads the reference; nothing is released
        fileReference.let {
        }
    }

    /**
     * Positional read; currentOffset is left untouched.
     */
    @Throws(IOException::class)
    override suspend fun pread(fileOffset: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        return withContext(Dispatchers.IO) {
            F2Fs.readFile(rawPath, fileOffset, buffer, offset, length)
        }
    }

    @Throws(IOException::class)
    override suspend fun pwrite(fileOffset: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        return withContext(Dispatchers.IO) {
            F2Fs.writeFile(rawPath, fileOffset, buffer, offset, length)
        }
    }

    /**
     * Reads buf.size bytes starting at currentOffset; currentOffset is advanced by the bytes read.
     */
    override suspend fun read(buf: ByteArray): Int {
        val readBytes = withContext(Dispatchers.IO) {
            F2Fs.readFile(rawPath, currentOffset, buf, 0, buf.size)
        }
        if (readBytes > 0) {
            currentOffset += readBytes
        }

        return readBytes
    }

    override suspend fun write(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) {
            F2Fs.writeFile(rawPath, currentOffset, buf, 0, buf.size)
        }
    }

    /**
     * Origin 0 sets, 1 adds and 2 counts back from fileSize, and the result is clamped to
     * 0..fileSize. For example, with fileSize 100, seek(30, 2) gives 70 and seek(150, 0) gives
     * 100. Any other origin only reapplies the clamp.
     */
    override fun seek(offset: Long, seekOrigin: Int): Long {
        when (seekOrigin) {
            0 -> {
                currentOffset = offset
            }
            1 -> {
                currentOffset += offset
            }
            2 -> {
                currentOffset = fileSize - offset
            }
        }
        if (currentOffset < 0) {
            currentOffset = 0
        }
        if (currentOffset > fileSize) {
            currentOffset = fileSize
        }
        return currentOffset
    }

    override fun setFileLength(newLength: Long): Boolean {
        return true
    }

    fun tell(): Long {
        return currentOffset
    }

    companion object
}
