/*
 * Writes bytes at an absolute offset to a virtual file descriptor. A descriptor backed by a
 * WimLibIO interface is written through that interface; otherwise the path-based WimLibIO handle
 * is used. Returns the byte count, or -1 when no handle exists.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import java.io.RandomAccessFile

class PWriteHook(
    private val fd: Int,
    private val offset: Long,
    private val data: ByteArray,
    private val length: Int,
) {
    /** The hook caller's suspend-lambda form (offset, data, fd, length, completion). */
    @Suppress("UNUSED_PARAMETER")
    constructor(offset: Long, data: ByteArray, fd: Int, length: Int, completion: kotlin.coroutines.Continuation<*>?) :
        this(fd, offset, data, length)

    fun run() : Int {
        try {
            // Interface-backed virtual fd path.
            WimLibIO.findInterfaceByFd(fd)?.let { iface ->
                // Preserve the underlying stream's position across our seek+write+restore.
                synchronized(iface.positionLock) {
                    // The position is saved and restored under the lock so other users of the
                    // stream keep their place.
                    val t = iface.position
                    try {
                        iface.position = offset
                        iface.write(data, 0, length)
                    } finally {
                        iface.position = t
                    }
                }
                return length
            }

            // File-path virtual fd path.
            WimLibIO.prepareHandle(fd)
            val h = WimLibIO.handles[fd] ?: return -1

            // The RandomAccessFile is opened lazily and cached on the handle for later writes.
            val f = h.file ?: RandomAccessFile(h.path, "rw").also { h.file = it }
            f.seek(offset)
            f.write(data, 0, length)
            val end = offset + length
            // Tracks the furthest byte written: offset 100 with length 50 gives end 150, which
            // raises a recorded length of 120 but leaves 200 alone.
            if (end > h.length) h.length = end
            return length
        } catch (e: Throwable) {
            Log.e("WimLibIO", "hookPWrite internal failure for fd=$fd off=$offset", e)
            throw e
        }
    }
}
