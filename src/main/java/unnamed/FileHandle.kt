/*
 * Abstract file handle with positional and offset-based I/O. Subclasses supply the path, size,
 * open state and raw I/O, while this class derives a file descriptor number and offers a blocking
 * resize wrapper.
 */
package unnamed

import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class FileHandle {

    abstract val path: String

    abstract val fileName: String

    abstract val isDir: Boolean

    abstract var fileSize: Long

    /**
     * Example: reference 5 gives 5 and 0 gives -1; zero, negative or very large references use the
     * path's hash, made non-negative.
     */
    val fd: Int get() = when {
        fileReference > 0 && fileReference < 2147483646L -> fileReference.toInt()
        fileReference == 0L -> -1
        else -> path.hashCode().absoluteValue
    }

    abstract val fileReference: Long

    abstract suspend fun open(): Boolean

    abstract val isOpened: Boolean

    abstract var currentOffset: Long

    /**
     * Blocks the calling thread until setFileLength finishes, and drops its Boolean result.
     */
    fun setLength(newLength: Long) {
        runBlocking(Dispatchers.IO) {
            setFileLength(newLength)
        }
    }

    abstract fun setFileLength(length: Long): Boolean

    abstract suspend fun read(buffer: ByteArray): Int

    abstract suspend fun pread(position: Long, buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset): Int

    abstract suspend fun pwrite(position: Long, buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset): Int

    abstract fun seek(position: Long, whence: Int): Long

    abstract fun close(allowReopen: Boolean = false)

    @Volatile
    var lastReopenFailureReason: String? = null

    /**
     * The values seek() accepts as whence: from the start, from currentOffset or from the end.
     */
    companion object SeekOrigin {
        const val SEEK_SET = 0
        const val SEEK_CUR = 1
        const val SEEK_END = 2
    }
}
