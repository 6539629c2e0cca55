package com.torbera.filesystems.fs.ntfs3g

import androidx.annotation.Keep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import t3.AbstractFsFile
import java.io.IOException

/**
 * a file class for ntfs files
 */
@Keep
class NtfsFile : AbstractFsFile {
    override var currentOffset: Long = 0

    override var fileName: String = ""

    override var fileSize: Long = 0
    override var isDir: Boolean = false
    @Keep
    constructor(name: String?, isDir: Boolean, size: Long, dateModified: Long)
            : super() {
        if (name != null)
            this.fileName = name
        this.isDir = isDir
        this.fileSize = size
        this.dateModified = dateModified
    }

    var dateModified: Long = 0
    @JvmField
    var path = ""
    override var fileReference: Long = 0
    private constructor() {}

    fun setPath(s: String) {
        path = s
    }

    /**
     * Get ntfs file parent path
     *
     * @return parent folder
     */
    fun getParentFile(): AbstractFsFile? {
        if (path.isEmpty())
            return null
        // A path with no slash, or a single leading one like "/a", yields an empty parent, so a
        // top-level entry has no parent.
        val parentPath = path.substringBeforeLast("/", "")
        return if (parentPath.isEmpty()) {
            null
        } else {
            // The parent takes its full path as its name and reference 0, so it is never opened.
            NtfsFile(parentPath, true, parentPath, 0, 0, 0)
        }
    }


    /**
     * Get ntfs file path starting from root
     *
     * @return normalized path
     */
    override fun getPath(): String {
        // Prefixes a slash and collapses each run of slashes or backslashes into one slash, so
        // "a\\b//c" becomes "/a/b/c" and an empty path becomes "/".
        return ("/$path").replace("\\\\+|/+".toRegex(), "/")
    }

    /**
     * Is ntfs file opened
     *
     * @return the boolean
     */
    val isOpened: Boolean
        get() = fileReference != 0L


    @Keep
    constructor(
        name: String?, isDir: Boolean, path: String?, size: Long, dateModified: Long,
        fileReference: Long
    ) {
        if (name != null)
            this.fileName = name
        this.isDir = isDir
        this.fileSize = size
        this.dateModified = dateModified
        if (path != null)
            this.path = path
        this.fileReference = fileReference
    }

    /**
     * Close file descriptor
     */
    override fun close() {
        // The reference is cleared only if the native close succeeds, so after a failed close the
        // file still counts as opened.
        if (fileReference != 0L) {
            if (Ntfs.closeFile(this))
                fileReference = 0
        }
    }

    /**
     * Open the ntfs file descriptor again
     *
     * @return true if reopen was successful
     * @throws IOException the exception
     */
    @Throws(IOException::class)
    fun reopen(): Boolean {
        // An existing handle is closed before opening again.
        if (fileReference != 0L)
            close()
        try {
            val ntfsFile = Ntfs.openFile(getPath())
            if (ntfsFile == null) {
                fileReference = 0
                return false
            }
            fileReference = ntfsFile.fileReference
            path = ntfsFile.path
            fileName = ntfsFile.fileName
            fileSize = ntfsFile.fileSize
            isDir = ntfsFile.isDir
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Open.
     *
     * @throws IOException the exception
     */
    @Throws(IOException::class)
    suspend fun open() {
        withContext(Dispatchers.IO) {
            if (!reopen())
                throw IOException("Cannot open file: " + getPath())
        }
    }

    override suspend fun read(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) {
            // Read from the current offset and advance it by the bytes read
            val count = pread(currentOffset, buf, 0, buf.size)
            // The offset advances only on a positive count, so a zero or error result leaves it in
            // place.
            if (count > 0)
                currentOffset += count
            return@withContext count
        }
    }


    /**
     * Tell current offset in file descriptor
     *
     * @return the offset
     */
    fun tell(): Long {
        return currentOffset

    }

    /**
     * Seek.
     *
     * @param offset     the offset
     * @param seekOrigin the seek origin
     * @return the long
     */
    override fun seek(offset: Long, seekOrigin: Int): Long {
        // Origin 0 sets an absolute offset, 1 moves relative to the current one, and 2 counts back
        // from the end. The result is then clamped to [0, fileSize], so with fileSize 100,
        // seek(10, 2) gives 90 and seek(-5, 0) gives 0.
        when (seekOrigin) {
            0 -> currentOffset = offset
            1 -> currentOffset += offset
            2 -> currentOffset = fileSize - offset
        }
        if (currentOffset < 0L)
            currentOffset = 0L
        if (currentOffset > fileSize)
            currentOffset = fileSize
        return currentOffset
    }

    override suspend fun write(buf: ByteArray): Int {
        return withContext(Dispatchers.IO) {
            // Write at the current offset and advance it by the bytes written
            val count = pwrite(currentOffset, buf, 0, buf.size)
            if (count > 0)
                currentOffset += count
            return@withContext count
        }
    }

    @Throws(IOException::class)
    override suspend fun pread(
        fileOffset: Long, buffer: ByteArray, offset: Int,
        length: Int
    ): Int {
        // Positional access that never moves currentOffset.
        return withContext(Dispatchers.IO) {

            return@withContext Ntfs.readFile(this@NtfsFile, fileOffset, buffer, offset, length)

        }

    }

    @Throws(IOException::class)
    override suspend fun pwrite(
        fileOffset: Long,
        buffer: ByteArray,
        offset: Int,
        length: Int
    ): Int {
        return withContext(Dispatchers.IO) {

            return@withContext Ntfs.writeFile(this@NtfsFile, fileOffset, buffer, offset, length)

        }
    }


    override fun setFileLength(newLength: Long): Boolean {
        return Ntfs.setFileLength(this, newLength)
    }

    companion object
}
